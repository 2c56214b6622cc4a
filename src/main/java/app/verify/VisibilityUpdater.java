/*
 * Applies a stored visibility to a view when run, mapped through ModeMapper2.toMode. A stored 0
 * means no change.
 */
package app.verify;

import android.view.View;

public final class VisibilityUpdater implements Runnable {
    public View view;
    public int visibility;

    public VisibilityUpdater() {
    }

    @Override
    public final void run() {
        int cur = this.visibility;
        if (cur == 0) {
            return;
        }

        // view must be set before any run with a nonzero value.
        this.view.setVisibility(ModeMapper2.toMode(cur));
    }
}
