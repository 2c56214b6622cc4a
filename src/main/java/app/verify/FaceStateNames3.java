package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The face screen's restart dialogs (RestartDialogFragment, shown by ShowDialogAction): the
 * restart errors of ErrorCode2 the face presenter meets, by the same names. Only
 * NETWORK_ERROR_INIT may be cancelled.
 */
public enum FaceStateNames3 {
    NETWORK_ERROR(StringIds.networkErrorTitle, StringIds.networkErrorMessage),
    NETWORK_ERROR_INIT(StringIds.networkErrorTitle, StringIds.networkErrorMessage);

    public final int titleRes;
    public final int messageRes;
    public final int positiveTextRes = StringIds.restartPositive;
    public final int negativeTextRes = StringIds.restartNegative;
    public final int iconRes = DrawableIds.restartIcon;

    FaceStateNames3(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
