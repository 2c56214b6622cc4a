/*
 * While enabled, replaces the default back navigation of a ChipReadingFragment with a call to its
 * presenter's scheduleRefresh.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback4 extends OnBackPressedCallback {
    public final ChipReadingFragment fragment;

    public BackPressCallback4(ChipReadingFragment readingFragment) {
        super(true);
        this.fragment = readingFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        this.fragment.presenter.scheduleRefresh();
    }
}
