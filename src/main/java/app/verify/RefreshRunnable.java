/*
 * Runnable that posts a SessionStartAction for the fragment's presenter onto that presenter's
 * taskRunner, so the session start runs there rather than on the calling thread.
 */
package app.verify;

public final class RefreshRunnable implements Runnable {
    public final ChipVerificationFragment2 fragment;

    public RefreshRunnable(ChipVerificationFragment2 chipVerificationFragment) {
        this.fragment = chipVerificationFragment;
    }

    @Override
    public final void run() {
        CardReadPresenter cardReadPresenter = this.fragment.presenter;
        SchedulerProvider schedulerProvider = cardReadPresenter.taskRunner;
        SessionStartAction sessionStartAction = new SessionStartAction(cardReadPresenter);
        ((WorkerThread) schedulerProvider).post(sessionStartAction);
    }
}
