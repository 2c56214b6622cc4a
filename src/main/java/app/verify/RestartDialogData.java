package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

import java.util.ArrayList;

/**
 * The kinds of AutoVerificationRestartDialog, read back by the name that the capture screens put
 * under "name" (ErrorDisplay.ERROR when the server's check of the document failed). The reason
 * rows use firstReasonRes to thirdReasonRes for OcrField's three fields, in their order.
 */
public enum RestartDialogData {
    ERROR(StringIds.autoVerificationRestartTitle, StringIds.autoVerificationRestartMessage);

    public static int firstReasonRes = StringIds.autoVerificationReasonIdNumber;
    public static int secondReasonRes = StringIds.autoVerificationReasonExpireDate;
    public static int thirdReasonRes = StringIds.autoVerificationReasonAge;

    public final int titleRes;
    public final int messageRes;
    public final int iconRes = DrawableIds.restartIcon;
    public final int positiveTextRes = StringIds.restartPositive;
    public final int negativeTextRes = StringIds.restartNegative;
    public final int detailTitleRes = StringIds.autoVerificationDetailTitle;
    public final int detailMessageRes = StringIds.autoVerificationDetailMessage;
    public ArrayList<String> reasons;

    RestartDialogData(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
