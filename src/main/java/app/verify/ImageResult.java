package app.verify;

import android.graphics.Bitmap;

import app.capture.CaptureSettings;
import app.status.CaptureStatus;

import java.util.List;

public final class ImageResult implements EmptyCallback {
    /**
     * A fresh result reports ERROR with an empty message. The other fields start null.
     */
    public static final CaptureStatus DEFAULT_STATUS = CaptureStatus.ERROR;

    public CaptureStatus status = DEFAULT_STATUS;
    public CaptureSettings config;
    public List items;
    public String title;
    public String body;
    public Bitmap bitmap;
    public String message = "";
}
