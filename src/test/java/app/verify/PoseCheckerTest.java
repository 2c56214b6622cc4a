/*
 * Builds PoseChecker instances from pure rotations about one axis at a time and checks
 * isWithinBounds at tilt levels 1 to 3 and at level 4, which has no limits of its own. Going by
 * the asserts, yaw passes at 10 degrees and fails at 15 either way, and roll passes at 5 and fails
 * at 10, the same at every level. Pitch limits grow with the level: upward 17 degrees needs level
 * 2 and 21 needs level 3, while downward -12 needs level 2 and -16 fails at all three.
 */
package app.verify;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The face pose rule: a frame is taken only when the head's roll, pitch and yaw lie within the
 * limits of the tilt level (1 strictest, 3 loosest).
 */
public class PoseCheckerTest {

    /** The first two rows of the rotation matrix, as the pose model gives them. */
    private static PoseChecker pose(float[][] r) {
        // The six values are the rows flattened in order, r[0] then r[1]; a zero three-element
        // array fills the second argument.
        float[] vector = {r[0][0], r[0][1], r[0][2], r[1][0], r[1][1], r[1][2]};
        return new PoseChecker(vector, new float[3], r);
    }

    private static PoseChecker roll(double degrees) {
        // This is a rotation about the z axis: the cos/sin block sits in the top-left and the
        // third axis is unchanged. The pitch and yaw helpers place the same block about x and y.
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        return pose(new float[][]{{c, -s, 0}, {s, c, 0}, {0, 0, 1}});
    }

    private static PoseChecker pitch(double degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        return pose(new float[][]{{1, 0, 0}, {0, c, -s}, {0, s, c}});
    }

    private static PoseChecker yaw(double degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        return pose(new float[][]{{c, 0, s}, {0, 1, 0}, {-s, 0, c}});
    }

    @Test
    public void aFrontalFacePassesAtEveryLevel() {
        for (int level = 1; level <= 3; level++) {
            assertTrue(pose(new float[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}}).isWithinBounds(level));
        }
    }

    @Test
    public void aTurnedOrRolledFaceFailsAtEveryLevel() {
        for (int level = 1; level <= 3; level++) {
            // The yaw and roll limits do not widen with the level, so the same pass and fail pairs
            // hold in every loop pass.
            assertTrue(yaw(10).isWithinBounds(level));
            assertFalse(yaw(15).isWithinBounds(level));
            assertFalse(yaw(-15).isWithinBounds(level));
            assertTrue(roll(5).isWithinBounds(level));
            assertFalse(roll(10).isWithinBounds(level));
        }
    }

    @Test
    public void theUpAndDownLimitsWidenWithTheLevel() {
        // Each pair brackets one limit. Upward, 17 degrees fails at level 1 and passes at 2, and
        // 21 fails at 2 and passes at 3. Downward, -12 fails at 1 and passes at 2, and -16 fails
        // even at the loosest level.
        assertFalse(pitch(17).isWithinBounds(1));
        assertTrue(pitch(17).isWithinBounds(2));
        assertFalse(pitch(21).isWithinBounds(2));
        assertTrue(pitch(21).isWithinBounds(3));
        assertFalse(pitch(-12).isWithinBounds(1));
        assertTrue(pitch(-12).isWithinBounds(2));
        assertFalse(pitch(-16).isWithinBounds(3));
    }

    @Test
    public void anUnknownLevelKeepsTheLastLimits() {
        PoseChecker fresh = pose(new float[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}});
        // No limits set yet: nothing passes.
        assertFalse(fresh.isWithinBounds(4));
        // After a level-2 check, level 4 reuses the level-2 limits, so 17 degrees of pitch still
        // passes.
        PoseChecker tilted = pitch(17);
        assertTrue(tilted.isWithinBounds(2));
        assertTrue(tilted.isWithinBounds(4));
    }
}
