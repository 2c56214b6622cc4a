/*
 * Declares a camera that starts its preview onto a SurfaceTexture and may fail with
 * PreviewSizeException.
 */
package app.verify;

import android.graphics.SurfaceTexture;

public interface CameraInterface {

    void startPreview(SurfaceTexture surfaceTexture) throws PreviewSizeException;

}
