package app.verify;

/**
 * Holds one FrameData, fixed at construction.
 */
public class FeatureHolder {

	public final FrameData feature;

	public FeatureHolder(final FrameData feature) {
		this.feature = feature;
	}
}
