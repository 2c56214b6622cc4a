package app.verify;

import android.app.Activity;
import android.view.View;

import app.res.StringIds;

public final class ShowPreviewRunnable implements Runnable {

    public final ChipReadingFragment fragment;
    public final ChipScreen viewModel;
    public final ChipSessionState listener;

    public ShowPreviewRunnable(ChipReadingFragment fragment, ChipScreen viewModel, ChipSessionState listener) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The header update is posted to the UI thread only when a host activity exists. Without
        // one it is dropped, but the card view is still shown and bound.
        Runnable update = () -> fragment.headerView.titleView.setText(StringIds.myNumberCardTitle);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(update);
        }
        fragment.numberCardView.setVisibility(View.VISIBLE);
        fragment.numberCardView.showScreen(viewModel, listener);
    }

}
