package app.verify;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A listener for global layout updates that obtains the width and height of a view
 * and posts them to the fragment's {@link ChipStatusHandler}.
 *
 * <p>If the fragment has no view, the callback is ignored.
 */
public final class ViewLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentCaptureFragment2 fragment;

    public final View view;

    public ViewLayoutListener2(DocumentCaptureFragment2 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Nothing is measured or posted while d0 returns null.
        if (this.fragment.getContext() == null) return;
        ChipStatusHandler presenter = this.fragment.presenter;
        // The size is read when the callback fires. The presenter gets these numbers, not the
        // view.
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        SchedulerProvider scheduler = presenter.dispatcher;
        // The dispatcher must be a WorkerThread for the cast below. The size is applied there
        // later, not inline. Each global layout posts one more event.
        DeferredIntAssigner event = new DeferredIntAssigner(presenter, width, height);
        ((WorkerThread) scheduler).post(event);
    }
}
