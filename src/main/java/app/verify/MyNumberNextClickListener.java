package app.verify;

import android.view.View;

/**
 * The My Number card view's next button: hands the view's input (its StatusPair) to the presenter,
 * as NextInfoClickListener does for the driving licence.
 */
public final class MyNumberNextClickListener implements View.OnClickListener {
    public final ChipVerificationFragment fragment;

    public MyNumberNextClickListener(ChipVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.presenter.onStepChanged(this.fragment.myNumberCardView.getNextInfo());
    }
}
