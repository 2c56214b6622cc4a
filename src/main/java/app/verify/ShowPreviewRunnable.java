package app.verify;

import android.app.Activity;
import android.view.View;

public final class ShowPreviewRunnable implements Runnable {

    public final ChipReadingFragment fragment;
    public final PreviewViewModel viewModel;
    public final ChipSessionState listener;

    public ShowPreviewRunnable(ChipReadingFragment fragment, PreviewViewModel viewModel, ChipSessionState listener) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The display-state update is posted to the UI thread only when a host activity exists.
        // Without one it is dropped, but the card view is still shown and bound.
        UiUpdateRunnable update = new UiUpdateRunnable(fragment, viewModel.displayState);
        Activity activity = fragment.getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(update);
        }
        fragment.numberCardView.setVisibility(View.VISIBLE);
        fragment.numberCardView.bind(viewModel, listener);
    }

}
