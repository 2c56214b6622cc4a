/*
 * Implements LayoutHelper as a helper that is always disabled, whose next index is always 0, and
 * whose previous index is looked up from the mapped step.
 */
package app.verify;

public final class CameraRotationMapper implements LayoutHelper {

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final int nextIndex(int stepDef) {
		return 0;
	}

	@Override
	public final int previousIndex(int stepDef) {
		// The StateMapper.map result picks the index. For example, a mapped 4 gives 6. Any
		// unlisted value throws IllegalStateException naming the step and this class.
		return switch (StateMapper.map(stepDef)) {
			case 0 -> 5;
			case 10 -> 11;
			case 4 -> 6;
			case 5 -> 7;
			case 6 -> 11;
			default -> throw new IllegalStateException(
					                                          "Unexpected value: " + ChipStepNames.stepName(stepDef)
					                                                  + " at " + CameraRotationMapper.class.getSimpleName());
		};
	}
}
