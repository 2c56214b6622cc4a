/*
 * Layout listener for the capture fragment. It does nothing without a view. Otherwise it offsets
 * the frame view's left and top by the layout's own left and top, takes the layout's width and
 * height, and posts a CropRectUpdater with these values to the presenter's worker thread.
 */
package app.verify;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final CaptureFragment owner;
	public final RelativeLayout layout;

	public PreviewLayoutListener(CaptureFragment fragment, RelativeLayout rl) {
		owner = fragment;
		layout = rl;
	}

	@Override
	public final void onGlobalLayout() {
		if (owner.getView() == null) return;
		CaptureController presenter = owner.presenter;
		// Sums two offsets; for example, a frame left of 20 plus a layout left of 10 gives 30.
		int frameLeft = owner.frameView.getLeft() + layout.getLeft();
		int frameTop = owner.frameView.getTop() + layout.getTop();
		int width = layout.getWidth();
		int height = layout.getHeight();
		SchedulerProvider handler = presenter.lock;
		CropRectUpdater action = new CropRectUpdater(presenter, frameLeft, frameTop, width, height);
		((WorkerThread) handler).post(action);
	}
}
