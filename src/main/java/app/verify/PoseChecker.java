/*
 * Tests whether an orientation lies within angle limits. isWithinBounds sets the limits by mode
 * and builds a 3×3 matrix from two 3-vectors held in rotationVector. It then derives three Euler
 * angles from the matrix and compares them with the limits. The limits are kept in fields, so a
 * mode result outside 0 to 2 reuses the last ones set.
 */
package app.verify;

public final class PoseChecker {
    public float xLimit;
    public float upperBound;
    public float lowerBound;
    public float zLimit;
    public final float[] rotationVector;
    public final float[] translationVector;
    public final float[][] rotationMatrix;

    public PoseChecker(float[] rotationVector, float[] translationVector, float[][] rotationMatrix) {
        this.rotationVector = rotationVector;
        this.translationVector = translationVector;
        this.rotationMatrix = rotationMatrix;
    }

    /**
     * Degrees to radians; for example, 15 gives about 0.2618 and 7.5 about 0.1309.
     */
    public static float toRadians(float degrees) {
        return (float) (degrees / 180.0d * 3.141592653589793d);
    }

    /**
     * The limits depend on StateMapper.lookup(i). Results other than 0 to 2 keep the previous
     * limits. These start at 0, so every check returns false.
     */
    public final boolean isWithinBounds(int i) {
        switch (StateMapper.lookup(i)) {
            case 0:
                this.xLimit = toRadians(7.5f);
                this.upperBound = toRadians(15.0f);
                this.lowerBound = toRadians(-9.0f);
                this.zLimit = toRadians(11.5f);
                break;
            case 1:
                this.xLimit = toRadians(7.5f);
                this.upperBound = toRadians(19.0f);
                this.lowerBound = toRadians(-15.0f);
                this.zLimit = toRadians(11.5f);
                break;
            case 2:
                this.xLimit = toRadians(7.5f);
                this.upperBound = toRadians(22.5f);
                this.lowerBound = toRadians(-15.0f);
                this.zLimit = toRadians(11.5f);
                break;
        }
        // rotationVector needs at least six elements: elements 0–2 form vector a and elements 3–5
        // form vector b.
        float[] va = new float[]{this.rotationVector[0], this.rotationVector[1], this.rotationVector[2]};
        float[] vb = new float[]{this.rotationVector[3], this.rotationVector[4], this.rotationVector[5]};
        float magnitudeA = 0.0f;
        for (int i2 = 0; i2 < 3; i2++) {
            magnitudeA += va[i2] * va[i2];
        }
        // A zero-length vector makes the divisions below give NaN. Every comparison with NaN is
        // false, so the check then returns false.
        magnitudeA = (float) Math.sqrt((double) magnitudeA);
        float magnitudeB = 0.0f;
        for (int i3 = 0; i3 < 3; i3++) {
            magnitudeB += vb[i3] * vb[i3];
        }
        magnitudeB = (float) Math.sqrt((double) magnitudeB);
        float[] normalizedA = new float[3];
        for (int i4 = 0; i4 < 3; i4++) {
            normalizedA[i4] = va[i4] / magnitudeA;
        }
        float[] normalizedB = new float[3];
        for (int i5 = 0; i5 < 3; i5++) {
            normalizedB[i5] = vb[i5] / magnitudeB;
        }
        // The nine values are unit a, unit b and then their cross product a × b, read as three
        // rows. Element 6 is the x component of the cross product.
        float[] referenceVector = new float[]{normalizedA[0], normalizedA[1], normalizedA[2], normalizedB[0], normalizedB[1], normalizedB[2], (normalizedA[1] * normalizedB[2]) - (normalizedA[2] * normalizedB[1]), (normalizedA[2] * normalizedB[0]) - (normalizedA[0] * normalizedB[2]), (normalizedA[0] * normalizedB[1]) - (normalizedA[1] * normalizedB[0])};
        float eulerX;
        float eulerY;
        float eulerZ;
        // Beyond ±0.998, cos(eulerY) is close to zero. eulerY is then fixed at ±π/2, eulerX is set
        // to 0, and eulerZ comes from one atan2, which avoids dividing by a tiny cosine.
        if (((double) referenceVector[6]) > 0.998d) {
            eulerX = 0.0f;
            eulerY = 1.5707964f;
            eulerZ = ((float) Math.atan2((double) (-referenceVector[1]), (double) (-referenceVector[2]))) + 0.0f;
        } else if (((double) referenceVector[6]) < -0.998d) {
            eulerX = 0.0f;
            eulerY = -1.5707964f;
            eulerZ = ((float) Math.atan2((double) referenceVector[1], (double) referenceVector[2])) + -0.0f;
        } else {
            // Here |eulerY| is below π/2, so cos(eulerY) is positive. Dividing both atan2
            // arguments by it leaves each angle unchanged.
            eulerY = (float) Math.asin((double) referenceVector[6]);
            eulerZ = (float) Math.atan2(((double) referenceVector[7]) / Math.cos((double) eulerY), ((double) referenceVector[8]) / Math.cos((double) eulerY));
            eulerX = (float) Math.atan2(((double) referenceVector[3]) / Math.cos((double) eulerY), ((double) referenceVector[0]) / Math.cos((double) eulerY));
        }
        // The order is x, z, y. euler[0] must be within ±xLimit, euler[1] must lie strictly
        // between lowerBound and upperBound, and euler[2] must be within ±zLimit.
        float[] euler = new float[]{eulerX, eulerZ, eulerY};
        // Example: euler[1] = 0.30 rad fails mode 0, whose upper limit is 15° ≈ 0.262, but passes
        // mode 1, whose upper limit is 19° ≈ 0.332. All four comparisons are evaluated, with the
        // same result as &&.
        return (Math.abs(euler[0]) < this.xLimit) & (this.lowerBound < euler[1]) & (euler[1] < this.upperBound) & (Math.abs(euler[2]) < this.zLimit);
    }
}
