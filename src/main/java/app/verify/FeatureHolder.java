package app.verify;

/**
 * Holds one CardData, fixed at construction.
 */
public class FeatureHolder {

	public final CardData feature;

	public FeatureHolder(final CardData feature) {
		this.feature = feature;
	}
}
