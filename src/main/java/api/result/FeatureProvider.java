/*
 * Lets an object report, as an array, the Feature values it offers.
 */
package api.result;

import feature.Feature;

public interface FeatureProvider {
    public Feature[] getFeatures();
}
