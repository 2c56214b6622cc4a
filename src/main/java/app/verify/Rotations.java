package app.verify;

/**
 * Rotation codes of the capture screens (a code is its constant's ordinal plus one, as
 * StateMapper reads them): 1, 2, 3 and 4 are 0, 90, 180 and 270 degrees.
 */
public abstract class Rotations {
    public static int toDegrees(int rotation) {
        return StateMapper.ordinal(rotation) * 90;
    }
}
