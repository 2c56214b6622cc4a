/*
 * Kinds of error display, each holding an int value and title and message string resources, plus
 * mutable titleText and messageText fields that the enum itself never sets. Because each constant
 * is a single shared instance, text assigned to those fields is seen by every user of that
 * constant.
 */
package app.verify;

import app.res.StringIds;

/**
 * エラー表示の種別を扱う列挙体.
 */
public enum ErrorDisplay {

    /**
     * メンテナンス中.
     */
    MAINTENANCE(0, StringIds.maintenanceTitle, StringIds.maintenanceMessage),

    /**
     * タイムアウト.
     */
    SCREEN_TIMEOUT(2, StringIds.screenTimeoutTitle, StringIds.screenTimeoutMessage),

    /**
     * トークン期限切れ.
     */
    TOKEN_EXPIRED(3, StringIds.tokenExpiredTitle, StringIds.tokenExpiredMessage),

    /**
     * エラー発生.
     */
    ERROR(4, StringIds.errorTitle, StringIds.errorMessage),

    /**
     * サポートされていない端末.
     */
    UNSUPPORTED_DEVICE_ERROR(6, StringIds.unsupportedDeviceTitle, StringIds.unsupportedDeviceMessage);

    /**
     * Holds the first constructor argument, the per-kind number 0, 2, 3, 4 or 6.
     */
    public final int iconRes;

    /**
     * タイトル文言のリソース.
     */
    public final int titleRes;

    /**
     * メッセージのリソース.
     */
    public final int messageRes;

    /**
     * タイトル文言.
     */
    public String titleText;

    /**
     * メッセージ.
     */
    public String messageText;

    /**
     * コンストラクタ.
     *
     * @param iconRes    種別の値
     * @param titleRes   タイトル文字列
     * @param messageRes メッセージ文字列
     */
    ErrorDisplay(final int iconRes, final int titleRes, final int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.iconRes = iconRes;
    }
}
