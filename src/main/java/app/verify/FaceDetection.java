/*
 * Holds one face hit: its frame id, a boxed Float score and its bounds.
 */
package app.verify;

import android.graphics.RectF;

public final class FaceDetection {
    public int frameId = 0;
    public Float score = 0f;
    public RectF bounds = null;
}
