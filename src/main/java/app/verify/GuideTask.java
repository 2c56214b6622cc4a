package app.verify;

/**
 * Shows the sign-only screen's My Number card step on the UI thread: the header hides, the My
 * Number card view shows, and the step goes to the presenter (which ignores a repeated step).
 */
public final class GuideTask implements Runnable {
    public final ChipVerificationFragment2 fragment;
    public final MyNumberReadStep step;

    public GuideTask(ChipVerificationFragment2 fragment, MyNumberReadStep step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public final void run() {
        this.fragment.hideHeader();
        this.fragment.myNumberCardView.setVisibility(0);
        this.fragment.presenter.applyMyNumberStep(this.step);
    }
}
