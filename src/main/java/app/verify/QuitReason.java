package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * The quit confirmations of the chip flows, shown by ChipConfirmDialogFragment. The hosts quit on
 * the reason with their own ordinal (ChipVerificationFragment on 0, ChipReadingCallbacks on 1);
 * ChipReadingFragment also ends on FORGOT_PIN, the "forgot the password" link of its PIN screens.
 */
public enum QuitReason {
    QUIT_VERIFY_CHIP(StringIds.quitVerifyChipTitle, StringIds.quitVerifyChipMessage, StringIds.quitChipPositive, StringIds.quitChipNegative, DrawableIds.quitChipIcon),
    QUIT_IDENTIFY_CHIP(StringIds.quitIdentifyChipTitle, StringIds.quitIdentifyChipMessage, StringIds.quitChipPositive, StringIds.quitChipNegative, DrawableIds.quitChipIcon),
    FORGOT_PIN(StringIds.forgotPinTitle, StringIds.forgotPinMessage, StringIds.forgotPinPositive, StringIds.forgotPinNegative, DrawableIds.quitChipIcon);

    public final int titleRes;
    public final int messageRes;
    public final int positiveTextRes;
    public final int negativeTextRes;
    public final int iconRes;

    QuitReason(int titleRes, int messageRes, int positiveTextRes, int negativeTextRes, int iconRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveTextRes = positiveTextRes;
        this.negativeTextRes = negativeTextRes;
        this.iconRes = iconRes;
    }
}
