/*
 * Holds one static FaceDetector reference that any code can read or assign.
 */
package app.verify;

public abstract class CaptureHolder {
    public static FaceDetector cachedScreen;
}
