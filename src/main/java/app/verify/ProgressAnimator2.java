/*
 * Self-reposting Runnable that raises the icon's image level by one every delayMillis. Once the
 * level passes the resource maximum, it shows the progress bar and stops.
 */
package app.verify;

import android.view.View;

import app.res.AnimIds;

public final class ProgressAnimator2 implements Runnable {
    public final ChipReadingDialogFragment host;
    public final long delayMillis;
    public final int maxLevel;

    public int level;

    public ProgressAnimator2(ChipReadingDialogFragment host, long delayMillis) {
        this.host = host;
        this.delayMillis = delayMillis;

        this.level =
                host.getResources().getInteger(AnimIds.progressStartLevel);
        this.maxLevel =
                host.getResources().getInteger(AnimIds.progressMaxLevel);
    }

    @Override
    public void run() {
        // Returning here also ends the chain, since nothing is reposted.
        if (!host.viewsReady) {
            return;
        }

        // The level is raised before drawing: with start 0 and max 3, levels 1 to 3 are drawn and
        // the fourth run shows the bar.
        ++level;
        if (maxLevel < level) {
            host.progressBar.setVisibility(View.VISIBLE);
            return;
        }

        host.iconView.setImageLevel(level);

        host.uiHandler.postDelayed(this, delayMillis);
    }
}
