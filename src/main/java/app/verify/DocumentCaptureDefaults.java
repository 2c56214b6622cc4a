package app.verify;

import app.res.ColorIds;

/**
 * The image tint colours of LiquidImageView: one when enabled, one when disabled.
 */
public abstract class DocumentCaptureDefaults {
    public static final ColorResolver instructionCombos = new ColorResolver(ColorIds.imageEnabledTint);
    public static final ColorResolver documentRatio = new ColorResolver(ColorIds.imageDisabledTint);
}
