package app.verify;

import android.view.View;

/**
 * The sign-only screen's header back button: asks whether to quit, as the system back does.
 */
public final class ChipBackListener implements View.OnClickListener {
    public final ChipVerificationFragment2 fragment;

    public ChipBackListener(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.presenter.onBackPressed();
    }
}
