/*
 * Stand-in for RenderScript's memory (android.renderscript.Allocation) on the path that turns a
 * camera frame into a picture (YUV to RGB, BitmapImageConverter.decodeYuv). RenderScript's engine is
 * native and does nothing under Robolectric; this keeps the bytes copied into an allocation and the
 * pixels a ShadowYuvToRgb script writes into one, and copies those pixels out to a bitmap.
 * Enabled with @Config(shadows = {ShadowYuvAllocation.class, ShadowYuvToRgb.class}).
 */
package standin.camera;

import android.graphics.Bitmap;
import android.renderscript.Allocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Allocation.class)
public class ShadowYuvAllocation {
    byte[] bytes;
    int[] pixels;

    @Implementation
    protected void copyFrom(byte[] data) {
        bytes = data.clone();
    }

    @Implementation
    protected void copyTo(Bitmap bitmap) {
        if (pixels != null) {
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
