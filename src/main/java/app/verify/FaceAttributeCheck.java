/*
 * Pairs a ScanConfig with an expected value. hasRequiredFlag is true only when sizes contains 1,
 * and false when sizes is null or empty. expectedValue plays no part in that check.
 */
package app.verify;

public final class FaceAttributeCheck {

	public final ScanConfig attributes;
	public final int expectedValue;

	public FaceAttributeCheck(final ScanConfig attributes, final int expectedValue) {
		this.attributes = attributes;
		this.expectedValue = expectedValue;
	}

	public final boolean hasRequiredFlag() {
		int[] values = attributes.sizes;
		if (values == null) return false;

		for (int current : values) {
			if (current == 1) {
				return true;
			}
		}
		return false;
	}
}
