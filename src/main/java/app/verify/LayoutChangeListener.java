/*
 * On each global layout pass, reads the preview view's current width and height and posts them as
 * a LayoutSizeTask to the controller's dispatcher. The task carries the controller, so the size is
 * applied wherever that dispatcher runs it.
 */
package app.verify;

import android.view.ViewTreeObserver;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScanFormatterHost owner;
	public LayoutChangeListener(ScanFormatterHost ovVerificationFragment) {
		owner = ovVerificationFragment;
	}
	@Override
	public final void onGlobalLayout() {
		// Nothing is posted while owner.getContext() is null.
		if (owner.getContext() == null)
			return;
        ScanFormatterHost host = owner;
        PreviewController controller = host.controller;
		// The size is read at each layout pass, so a resized preview posts a fresh task each time.
		int width = host.previewView.getWidth();
		int height = owner.previewView.getHeight();

		// The dispatcher is cast to Dispatcher when posting; a SchedulerProvider of another type
		// would throw ClassCastException.
		final SchedulerProvider dispatcher = controller.dispatcher;
		final LayoutSizeTask sizeTask = new LayoutSizeTask(controller,
				width,
				height);
		((Dispatcher)dispatcher).post(sizeTask);

	}
}
