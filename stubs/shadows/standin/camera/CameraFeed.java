/*
 * Stand-in for the picture a phone camera sees. These machines have no camera: Robolectric opens
 * its camera shadows (CameraManager, CameraDevice, capture sessions) but no frame ever reaches an
 * ImageReader. A test puts a picture in front of the "camera" with show(bitmap); deliverFrame()
 * then tells every ImageReader the app opened (through ShadowFeedImageReader, enabled with
 * @Config(shadows = ShadowFeedImageReader.class)) that a frame is ready, on the reader's own
 * handler, and the reader hands out that picture as a YUV_420_888 Image of the reader's size.
 */
package standin.camera;

import android.graphics.Bitmap;
import android.media.ImageReader;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class CameraFeed {
    private static Bitmap picture;
    private static final List<ShadowFeedImageReader> readers = new ArrayList<>();

    private CameraFeed() {
    }

    /** Puts the picture in front of the camera; later frames show it. */
    public static synchronized void show(Bitmap bitmap) {
        picture = bitmap;
    }

    static synchronized Bitmap picture() {
        return picture;
    }

    static synchronized void opened(ShadowFeedImageReader reader) {
        if (!readers.contains(reader)) {
            readers.add(reader);
        }
    }

    static synchronized void closed(ShadowFeedImageReader reader) {
        readers.remove(reader);
    }

    /**
     * One frame: each open reader with a listener is told on its handler (the caller then runs that
     * handler's looper). Returns how many readers were told.
     */
    public static int deliverFrame() {
        List<ShadowFeedImageReader> open;
        synchronized (CameraFeed.class) {
            if (picture == null) {
                return 0;
            }
            open = new ArrayList<>(readers);
        }
        int told = 0;
        for (ShadowFeedImageReader reader : open) {
            ImageReader.OnImageAvailableListener listener = reader.listener;
            Handler handler = reader.handler;
            if (listener == null) {
                continue;
            }
            ImageReader real = reader.reader;
            if (handler != null) {
                handler.post(() -> listener.onImageAvailable(real));
            } else {
                listener.onImageAvailable(real);
            }
            told++;
        }
        return told;
    }

    /** Takes the picture away and forgets the readers (between tests). */
    public static synchronized void reset() {
        picture = null;
        readers.clear();
    }
}
