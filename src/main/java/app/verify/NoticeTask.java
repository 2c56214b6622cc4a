package app.verify;

/**
 * Shows the sign-only screen's residence card step on the UI thread: the header hides, the
 * residence card view shows, and a new step is reported to the presenter once.
 */
public final class NoticeTask implements Runnable {
    public final ChipVerificationFragment2 fragment;
    public final ResidenceCardReadStep step;

    public NoticeTask(ChipVerificationFragment2 fragment, ResidenceCardReadStep step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public final void run() {
        this.fragment.hideHeader();
        this.fragment.residenceCardView.setVisibility(0);
        if (this.fragment.residenceCardView.step != this.step) {
            this.fragment.residenceCardView.step = this.step;
            this.fragment.presenter.applyResidenceCardStep(this.step);
        }
    }
}
