/*
 * Mutable holder for one capture's outcome: a status, a message, front, back and face images,
 * error info, a document id and a session token. reset() puts status back to DEFAULT_STATUS
 * (ERROR), empties the message, and clears the images, document id and token.
 */
package app.verify;

import android.graphics.Bitmap;

import w0.ErrorInfo;
import app.result.CancelReason;

public final class CaptureState implements ViewListener {

    /**
     * A fresh or reset state reports ERROR until a caller stores another status.
     */
    public static final CancelReason DEFAULT_STATUS =
            CancelReason.ERROR;

    public CancelReason status = DEFAULT_STATUS;
    public String message = "";
    public Bitmap frontImage;
    public Bitmap backImage;
    public Bitmap faceImage;
    public ErrorInfo errorInfo;
    public String documentId;
    public String sessionToken;

    public final void reset() {
        status = DEFAULT_STATUS;
        message = "";
        frontImage = null;
        backImage = null;
        faceImage = null;
        documentId = null;
        sessionToken = null;
    }
}
