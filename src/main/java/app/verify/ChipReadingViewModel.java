package app.verify;

import android.view.View;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * What the reading dialog of the chip identification shows: waiting for the card (its icon
 * animates and it can be closed), reading, read and failed.
 */
public enum ChipReadingViewModel {
    READ_WAITING_WITH_ANIMATION(StringIds.chipReadWaitingTitle, StringIds.chipReadWaitingMessage, DrawableIds.chipReadWaiting, View.VISIBLE, 500L),
    READ_START(StringIds.chipReadStartTitle, StringIds.chipReadStartMessage, DrawableIds.chipReadStart, View.GONE, 0L),
    READ_SUCCESS(StringIds.chipReadSuccessTitle, StringIds.chipReadSuccessMessage, DrawableIds.chipReadSuccess, View.GONE, 0L),
    READ_ERROR(StringIds.chipReadErrorTitle, StringIds.chipReadErrorMessage, DrawableIds.chipReadError, View.GONE, 0L);

    public final int titleRes;
    public final int messageRes;
    public final int iconRes;
    public final int closeButtonVisibility;
    public final long animationMillis;

    ChipReadingViewModel(int titleRes, int messageRes, int iconRes, int closeButtonVisibility, long animationMillis) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        this.closeButtonVisibility = closeButtonVisibility;
        this.animationMillis = animationMillis;
    }

    /** The step of the icon's animation; 0 for a dialog that does not animate. */
    public long getAutoHideMillis() {
        return animationMillis;
    }
}
