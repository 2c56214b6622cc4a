package app.verify;

import android.graphics.SurfaceTexture;

public interface CameraInterface {

    /**
     * Callers must handle PreviewSizeException when setting the texture.
     */
    void setPreviewTexture(SurfaceTexture surfaceTexture) throws PreviewSizeException;

}
