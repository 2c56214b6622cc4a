/*
 * Plain holder for one card-detection result. It keeps rotatable bitmaps and frame rectangles for
 * the trimmed image and the card, two scale factors (screen to capture, and capture to TFLite
 * input) and a confidence. toString prints the rectangles and the numbers but not the bitmaps.
 */
package app.verify;

public final class DetectionSource {
    public RotatableBitmap trimResult = null;
    public RotatableBitmap cardResult = null;
    public CropRectData trimFrameRect = null;
    public CropRectData cardFrameRect = null;
    public float scaleScreenToCapture = 0.0f;
    public float scaleCaptureToTfliteInput = 0.0f;
    public float confidence = 0.0f;

    @Override
    public String toString() {
        return "DetectionSource{" +
                ", trimFrameRect=" + trimFrameRect +
                ", cardFrameRect=" + cardFrameRect +
                ", scaleScreenToCapture=" + scaleScreenToCapture +
                ", scaleCaptureToTfliteInput=" + scaleCaptureToTfliteInput +
                ", confidence=" + confidence +
                '}';
    }
}
