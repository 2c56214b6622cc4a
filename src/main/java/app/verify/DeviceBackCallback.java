/*
 * Back-press callback, enabled from the start, that posts a QuitVerifyAction for the fragment's
 * presenter to its task runner.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class DeviceBackCallback extends OnBackPressedCallback {
    public final MynaFlowFragment fragment;

    public DeviceBackCallback(MynaFlowFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        // While the header back button is disabled, the press is consumed and ignored.
        if (!fragment.headerView.backButton.isEnabled()) {
            return;
        }
        CardPresenter presenter = fragment.presenter;
        SchedulerProvider uiScheduler = presenter.taskRunner;
        // taskRunner is cast to WorkerThread for posting.
        QuitVerifyAction running = new QuitVerifyAction(presenter);
        ((WorkerThread) uiScheduler).post(running);
    }
}
