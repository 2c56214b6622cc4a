/*
 * Self-reposting Runnable that raises the reading dialog's icon level once every 1500 ms, from a
 * start level up to a maximum both read from resources, and then shows the progress bar.
 */
package app.verify;

import app.res.AnimIds;

public final class ProgressAnimator implements Runnable {
    public final ReadingDialogFragment host;
    public int currentLevel;
    public final int maxLevel;

    public ProgressAnimator(ReadingDialogFragment host) {
        this.host = host;
        int startLevel = host.getResources().getInteger(AnimIds.startLevel);
        this.maxLevel = host.getResources().getInteger(AnimIds.maxLevel);
        this.currentLevel = startLevel;
    }

    @Override
    public final void run() {
        ReadingDialogFragment fragment = this.host;
        // When the dialog is not ready the run ends without reposting, which stops the cycle.
        if (!fragment.dialogReady) {
            return;
        }
        int i = this.currentLevel + 1;
        this.currentLevel = i;
        // Example: with a start of 0 and a max of 3, runs set levels 1, 2 and 3; the fourth run
        // shows the progress bar and does not repost.
        if (this.maxLevel < i) {
            fragment.progressBar.setVisibility(0);
            return;
        }
        fragment.iconView.setImageLevel(i);
        this.host.uiHandler.postDelayed(this, 1500);
    }
}
