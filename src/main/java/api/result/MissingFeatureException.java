/*
 * Unchecked error that keeps the absent Feature and builds its message on demand as "Missing "
 * plus that feature, or "Missing null" for a null one.
 */
package api.result;

import feature.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public String getMessage() {
        return "Missing " + String.valueOf(feature);
    }
}
