/*
 * Holds two shared ColorResolver instances, built once at class initialisation, one from the
 * primary and one from the secondary color id.
 */
package app.verify;

import app.res.ColorIds;

public abstract class ResolvedColors {

    public static final ColorResolver primary;
    public static final ColorResolver secondary;

    static {
        int primaryId = ColorIds.primary;
        ColorResolver colorResolver1 = new ColorResolver(primaryId);
        primary = colorResolver1;
        int secondaryId = ColorIds.secondary;
        ColorResolver colorResolver = new ColorResolver(secondaryId);
        secondary = colorResolver;
    }
}
