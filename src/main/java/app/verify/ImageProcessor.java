/*
 * Turns camera frames into bitmaps for later steps. decodeFrame copies and decodes a frame's
 * bytes; scaleFrame, correctOrientation, cropFrame and scaleToFit then resize, un-rotate or cut
 * the result. Each producing method writes into one of three reusable RotatableBitmap fields and
 * returns that same object. A later call therefore overwrites an earlier result, and callers must
 * finish with a result, or copy it, first. scaleToFit also reuses one matrix and one rect, so
 * concurrent calls would share them.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class ImageProcessor {

    /**
     * Typed Marker6 but cast to BitmapImageConverter in decodeFrame, so it must be that type at
     * run time.
     */
    public final Marker6 bitmapFactory;

    /**
     * Output slot of decodeFrame, refilled on every call.
     */
    public final RotatableBitmap rotatedFrame = new RotatableBitmap();
    /**
     * Shared output of both scaleFrame and scaleToFit, so calling either replaces the other's
     * result.
     */
    public final RotatableBitmap scaledFrame = new RotatableBitmap();
    /**
     * Output slot of cropFrame.
     */
    public final RotatableBitmap croppedFrame = new RotatableBitmap();

    /**
     * Scratch state for scaleToFit, reset on each call by setRotate and set.
     */
    public final Matrix rotationMatrix = new Matrix();
    public final RectF mappedRect = new RectF();

    public ImageProcessor(Marker6 bitmapFactory) {
        this.bitmapFactory = bitmapFactory;
    }

    public final RotatableBitmap decodeFrame(FrameQueue frameQueue) {
        final byte[] data;
        // The bytes are cloned while holding the queue's monitor, so decoding works on a private
        // copy that writers synchronizing on the queue cannot change midway.
        synchronized (frameQueue) {
            data = frameQueue.data.clone();
        }
        final int width = frameQueue.width;
        final int height = frameQueue.height;
        final Bitmap decoded = ((BitmapImageConverter) bitmapFactory).decodeYuv(data, width, height);
        // The frame's rotation is kept as metadata and is not applied to the pixels.
        rotatedFrame.setBitmap(decoded, frameQueue.rotation);
        return rotatedFrame;
    }

    /**
     * Both sides are multiplied by scale and truncated, with filtering on. For example, 1280x720
     * at 0.5 gives 640x360, and at 0.3 gives 384x216. A scale that truncates a side to 0 makes
     * createScaledBitmap throw.
     */
    public final RotatableBitmap scaleFrame(RotatableBitmap frame, final float scale) {
        final int w = frame.bitmap.getWidth();
        final int h = frame.bitmap.getHeight();
        final Bitmap scaled = Bitmap.createScaledBitmap(
                frame.bitmap,
                (int) (w * scale),
                (int) (h * scale),
                true);

        scaledFrame.setBitmap(scaled, frame.rotation);
        return scaledFrame;
    }

    /**
     * Bakes a 90, 180 or 270 rotation into the pixels. The frame is then marked with rotation 0.
     */
    public final void correctOrientation(RotatableBitmap frame) {
        final int rotation = frame.rotation;
        // Rotation 0 leaves the frame untouched.
        if (0 != rotation) {
            Bitmap bitmap = frame.bitmap;
            if (rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // For 90 the new bitmap has width and height swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } else if (rotation == 180 || rotation == 270) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            // The frame passed in is updated in place rather than copied into an output slot, so
            // it may be any of the three slots.
            frame.setBitmap(bitmap, 0);
        }
    }

    /**
     * The crop rectangle is given in unscaled coordinates and multiplied by the same scale as the
     * frame. Width and height are then clamped so the rectangle ends inside the bitmap. For
     * example, with a bitmap 640 wide, x=500 and width=400 at scale 1, 500+400 exceeds 640, so w
     * becomes 140. x and y are not clamped, so an origin outside the bitmap makes createBitmap
     * throw IllegalArgumentException.
     */
    public final RotatableBitmap cropFrame(RotatableBitmap frame, final float scale, final CropRectData crop) {
        int x = (int) (crop.x * scale);
        int y = (int) (crop.y * scale);
        int w = (int) (crop.width * scale);
        if (w > frame.bitmap.getWidth())
            w = frame.bitmap.getWidth();
        if (x + w > frame.bitmap.getWidth())
            w = frame.bitmap.getWidth() - x;
        int h = (int) (crop.height * scale);
        if (h > frame.bitmap.getHeight())
            h = frame.bitmap.getHeight();
        if (y + h > frame.bitmap.getHeight())
            h = frame.bitmap.getHeight() - y;
        final Bitmap cropped = Bitmap.createBitmap(
                frame.bitmap,
                x,
                y,
                w,
                h,
                null,
                false);
        // The source rotation is carried over, because the crop was applied to the stored,
        // unrotated pixels.
        croppedFrame.setBitmap(cropped, frame.rotation);
        return croppedFrame;
    }

    /**
     * Scales the frame so that the width of its bounds becomes 540 pixels, with the height keeping
     * the aspect ratio.
     */
    public final RotatableBitmap scaleToFit(RotatableBitmap frame) {
        // updateMatrix refreshes frame.bounds from the current bitmap and rotation before each
        // read.
        frame.updateMatrix();
        final int w = (int) frame.bounds.width();
        frame.updateMatrix();
        final int h = (int) frame.bounds.height();

        final int newWidth = 540;
        // For example, bounds of 1280x720 give (540/1280)*720 = 303.75, truncated to 303.
        final int newHeight = (int) ((newWidth / (w * 1f)) * h);

        mappedRect.set(0, 0, newWidth, newHeight);
        // mapRect stores the axis-aligned bounds of the rotated rect, so for 90 or 270 the sides
        // swap: 540x303 becomes 303x540. The pixels are resized in stored orientation, and the
        // rotation field stays valid.
        rotationMatrix.setRotate(-frame.rotation);
        rotationMatrix.mapRect(mappedRect);

        final Bitmap scaled = Bitmap.createScaledBitmap(
                frame.bitmap,
                (int) mappedRect.width(),
                (int) mappedRect.height(),
                true);
        scaledFrame.setBitmap(scaled, frame.rotation);
        return scaledFrame;
    }

}
