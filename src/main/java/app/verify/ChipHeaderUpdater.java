package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView;

/**
 * Runnable that updates the chip reading header (title / divider / back button)
 * for the current {@link MyNumberCardStep}.
 *
 * <p>Applies the step's title resource to the header title view, hides the divider,
 * and enables the back button.
 */
public final class ChipHeaderUpdater implements Runnable {

    /** The fragment whose header is updated. */
    public final ChipReadingFragment fragment;
    /** The step whose title resource is applied. */
    public final MyNumberCardStep state;

    /**
     * Construct the update task.
     *
     * @param fragment the chip reading fragment
     * @param step  the current reading step
     */
    public ChipHeaderUpdater(ChipReadingFragment fragment, MyNumberCardStep step) {
        this.fragment = fragment;
        this.state = step;
    }

    @Override
    public void run() {
        // Runs on the main thread, and headerView must already be set or this throws
        // NullPointerException.
        ChipHeaderView header = fragment.headerView;
        header.titleView.setText(state.resourceId);
        // Hides the divider and enables back on every run, whatever the step.
        header.dividerView.setVisibility(View.GONE);
        header.backButton.setEnabled(true);
    }
}
