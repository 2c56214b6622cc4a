package app.verify;

/**
 * What LiquidGuidanceToastView shows: its frame and the resource ids of its title, message,
 * action text and icon (0 for none).
 */
public final class ToastModel {
    public final OutlineStyle frameStyle;
    public final int titleRes;
    public final int messageRes;
    public final int actionRes;
    public final int iconRes;

    public ToastModel(OutlineStyle frameStyle, int titleRes, int messageRes, int actionRes, int iconRes) {
        this.frameStyle = frameStyle;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.actionRes = actionRes;
        this.iconRes = iconRes;
    }
}
