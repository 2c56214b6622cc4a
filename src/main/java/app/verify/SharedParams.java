package app.verify;

import app.res.ColorIds;

/**
 * The one colour of LiquidOutlinedButton: its outline, label and icon.
 */
public abstract class SharedParams {
    public static final ColorResolver SHARED = new ColorResolver(ColorIds.outlinedButton);
}
