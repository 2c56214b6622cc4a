/*
 * Runnable that, when run, posts a state-refresh task for the fragment's presenter onto that
 * presenter's dispatcher, cast to WorkerThread.
 */
package app.verify;

public final class CallbackRunner implements Runnable {
    public final ChipVerificationFragment2 owner;

    public CallbackRunner(ChipVerificationFragment2 chipDriverLicenseVerificationFragment3) {
        this.owner = chipDriverLicenseVerificationFragment3;
    }

    @Override
    public final void run() {
        ChipVerificationPresenter presenter = this.owner.presenter;
        ((WorkerThread) presenter.dispatcher).post(new StateRefreshTask(presenter));
    }
}
