/*
 * Builds one shared ColorResolver from StringIds.colorResolverId when the class initializes.
 */
package app.verify;

import app.res.StringIds;

public abstract class AppDefaults {

    public static final ColorResolver defaultConfig;

    static {
        final int stringIdRef = StringIds.colorResolverId;
        defaultConfig = new ColorResolver(stringIdRef);
    }
}
