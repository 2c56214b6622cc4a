package app.verify;

/**
 * A second after the sign-only screen's card was read (ChipVerificationFragment2.postSafely): the
 * read is confirmed and the flow moves on, as ChipVerificationFragment's resumeReading does.
 */
public final class ChipDelayTask implements Runnable {
    public final ChipVerificationFragment2 fragment;

    public ChipDelayTask(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CardReadPresenter presenter = this.fragment.presenter;
        presenter.taskRunner.post(new ResumeReadingTask(presenter));
    }
}
