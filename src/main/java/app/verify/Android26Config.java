/*
 * RequestException built from chip request parameters, with platform version "26" and a fixed zero
 * third argument.
 */
package app.verify;

public final class Android26Config extends RequestException {
    private static final String PLATFORM_VERSION = "26";

    public Android26Config(ChipRequestParams params) {
        super(params, PLATFORM_VERSION, 0);
    }
}
