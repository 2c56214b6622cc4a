/*
 * Two shared ColorResolver constants built from the small and large size string ids.
 */
package app.verify;

import app.res.StringIds;

public abstract class DetectionConfigs {
    public static final ColorResolver smallSize = new ColorResolver(StringIds.smallSize);
    public static final ColorResolver largeSize = new ColorResolver(StringIds.largeSize);
}
