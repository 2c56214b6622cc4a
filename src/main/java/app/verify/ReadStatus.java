package app.verify;

import android.view.View;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The he chip reading dialog's state (CardReadPresenter.updateChipGuidance, ReadingDialogFragment):
 * title, message, icon and whether its button shows. ReadingDialogFragment animates the icon of
 * ordinal 2 (READ_SUCCESS); residence and special permanent resident cards wait with READ_WAITING_2.
 */
public enum ReadStatus {
    READ_WAITING(StringIds.chipReadWaitingTitle, StringIds.chipReadWaitingMessage, DrawableIds.chipReadWaiting, View.VISIBLE),
    READ_START(StringIds.chipReadStartTitle, StringIds.chipReadStartMessage, DrawableIds.chipReadStart, View.GONE),
    READ_SUCCESS(StringIds.chipReadSuccessTitle, StringIds.chipReadSuccessMessage, DrawableIds.chipReadSuccess, View.GONE),
    READ_ERROR(StringIds.chipReadErrorTitle, StringIds.chipReadErrorMessage, DrawableIds.chipReadError, View.GONE),
    READ_WAITING_2(StringIds.chipReadWaitingTitle, StringIds.chipReadWaitingMessage, DrawableIds.chipReadWaiting, View.VISIBLE);

    public final int titleRes;
    public final int messageRes;
    public final int iconRes;
    public final int visibility;

    ReadStatus(int titleRes, int messageRes, int iconRes, int visibility) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        this.visibility = visibility;
    }
}
