/*
 * Stand-in for the camera's frames reaching an ImageReader (see CameraFeed). Extends Robolectric's
 * ImageReader shadow: the reader registers with CameraFeed when the app sets its listener, and
 * acquireLatestImage/acquireNextImage return the picture CameraFeed shows, scaled to the reader's
 * size, as a YUV_420_888 Image (FeedImage).
 */
package standin.camera;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

@Implements(ImageReader.class)
public class ShadowFeedImageReader extends ShadowImageReader {
    @RealObject
    ImageReader reader;
    volatile ImageReader.OnImageAvailableListener listener;
    volatile Handler handler;

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        if (listener == null) {
            CameraFeed.closed(this);
        } else {
            CameraFeed.opened(this);
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        return acquireNextImage();
    }

    @Implementation
    protected Image acquireNextImage() {
        Bitmap picture = CameraFeed.picture();
        if (picture == null) {
            return null;
        }
        return new FeedImage(picture, reader.getWidth(), reader.getHeight());
    }

    @Implementation
    @Override
    protected void close() {
        CameraFeed.closed(this);
        listener = null;
        super.close();
    }
}
