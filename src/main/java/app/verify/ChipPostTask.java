package app.verify;

/**
 * The sign-only screen's read card, on the UI thread (ChipVerificationFragment2.postSafely): its
 * chip data go to the presenter's worker to be kept for sending, as ChipVerificationFragment's
 * onContinueRequested does.
 */
public final class ChipPostTask implements Runnable {
    public final ChipVerificationFragment2 fragment;
    public final CardData frame;

    public ChipPostTask(ChipVerificationFragment2 fragment, CardData frame) {
        this.fragment = fragment;
        this.frame = frame;
    }

    @Override
    public final void run() {
        CardReadPresenter presenter = this.fragment.presenter;
        presenter.taskRunner.post(new SubmitCardDataTask(presenter, this.frame));
    }
}
