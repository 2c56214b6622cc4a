package app.verify;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class ViewPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final DocumentCaptureFragment screen;
	public final ImageView imageView;

	public ViewPositionListener(DocumentCaptureFragment screen, ImageView imageView) {
		this.screen = screen;
		this.imageView = imageView;
	}

	/**
	 * Runs on every layout pass and does nothing while getContext() returns null. Bounds are sent through
	 * the dispatcher, not applied here.
	 */
	@Override
	public final void onGlobalLayout() {
		if (this.screen.getContext() == null) {
			return;
		}
		DocumentCaptureFragment screen = this.screen;
		CaptureResultHandler presenter = screen.presenter;
		int left = screen.manualFrameView.getLeft();
		// The container offset is added to the image offset. For example, container left 16 plus
		// image left 24 gives x 40.
		int x = imageView.getLeft() + left;
		int top = this.screen.manualFrameView.getTop();
		int y = imageView.getTop() + top;
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		Dispatcher2 dispatcher = presenter.scheduler;
		RuleApplier task = new RuleApplier(presenter, x, y, width, height);
		dispatcher.post(task);
	}
}
