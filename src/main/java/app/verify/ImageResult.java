/*
 * Mutable result holder for an image step; it starts as an ERROR result with an empty error code
 * and all other fields null.
 */
package app.verify;

import android.graphics.Bitmap;

import app.capture.CaptureSettings;
import app.result.CancelReason;

import java.util.List;

public final class ImageResult implements EmptyCallback {
    public static final CancelReason DEFAULT_KIND = CancelReason.ERROR;

    public CancelReason resultType = DEFAULT_KIND;
    public CaptureSettings errorDetail;
    public List resultData;
    public String title;
    public String body;
    public Bitmap resultExtra;
    public String errorCode = "";
}
