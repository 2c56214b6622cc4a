/*
 * Provides three shared ColorResolver constants for the primary, secondary and tertiary progress
 * color resource ids.
 */
package app.verify;

import app.res.ColorIds;

public abstract class ProgressColors {
    public static final ColorResolver primary = new ColorResolver(ColorIds.progressPrimary);
    public static final ColorResolver secondary = new ColorResolver(ColorIds.progressSecondary);
    public static final ColorResolver tertiary = new ColorResolver(ColorIds.progressTertiary);
}
