/*
 * Turns each camera frame from an ImageReader into an NV21 byte array and publishes it with the
 * sensor orientation. Frames are skipped while the controller is paused, while the preview size is
 * unset, when no image is available or while the controller is closing. The YUV_420_888 planes are
 * first packed into frameBufferA, with frameBufferB as scratch for strided chroma rows. They are
 * then rearranged into frameBufferC. The three buffers live on the controller, are reused across
 * frames and are reallocated only when a needed size changes.
 */
package app.verify;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageFrameListener implements ImageReader.OnImageAvailableListener {
    public final Camera2Controller target;

    public ImageFrameListener(Camera2Controller controller, int i) {
        this.target = controller;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        // A paused controller or a zero preview size returns before acquiring, so no image is
        // taken from the reader.
        if (this.target.paused) {
            return;
        }
        if (this.target.previewSize.getWidth() == 0 || this.target.previewSize.getHeight() == 0) {
            return;
        }
        Image acquireLatestImage = imageReader.acquireLatestImage();
        if (acquireLatestImage == null) {
            return;
        }
        Camera2Controller controller = this.target;
        boolean closing;
        // closing is read under the controller's lock. An image acquired while closing is still
        // closed, which frees its slot in the reader.
        synchronized (controller) {
            closing = controller.closing;
        }
        if (closing) {
            acquireLatestImage.close();
            return;
        }
        Camera2Controller converter = this.target;
        int width = acquireLatestImage.getWidth();
        int height = acquireLatestImage.getHeight();
        Image.Plane[] planes = acquireLatestImage.getPlanes();
        // YUV_420_888 reports 12 bits per pixel. A 640x480 frame therefore needs 12*307200/8 =
        // 460800 bytes: 307200 for Y plus 76800 each for U and V.
        int bitsPerPixel = (ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * (width * height)) / 8;
        byte[] frame = converter.frameBufferA;
        if (frame == null || frame.length != bitsPerPixel) {
            converter.frameBufferA = new byte[bitsPerPixel];
        }
        int rowStride = planes[0].getRowStride();
        byte[] rowBuffer = converter.frameBufferB;
        if (rowBuffer == null || rowBuffer.length != rowStride) {
            converter.frameBufferB = new byte[rowStride];
        }
        // The integer division 12/8 gives 1, the pixel stride of a tightly packed plane.
        int bitsPerPixel2 = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
        int i = 0;
        // Copy the Y, U and V planes one after another, dropping row padding and pixel stride gaps
        for (int i2 = 0; i2 < planes.length; i2++) {
            ByteBuffer buffer = planes[i2].getBuffer();
            int rowStride2 = planes[i2].getRowStride();
            int pixelStride = planes[i2].getPixelStride();
            int width2;
            // Plane 0 is luma at full size. Planes 1 and 2 are chroma at half width and half
            // height, e.g. 320x240 for a 640x480 frame.
            if (i2 == 0) {
                width2 = width;
            } else {
                width2 = width / 2;
            }
            int height2;
            if (i2 == 0) {
                height2 = height;
            } else {
                height2 = height / 2;
            }
            for (int i3 = 0; i3 < height2; i3++) {
                // For a packed plane, copy width2 bytes per row and then skip the row padding. The
                // last row skips nothing, because the buffer may end right after its pixels.
                if (pixelStride == bitsPerPixel2) {
                    int i4 = width2 * bitsPerPixel2;
                    buffer.get(converter.frameBufferA, i, i4);
                    if (height2 - i3 != 1) {
                        ((Buffer) buffer).position((buffer.position() + rowStride2) - i4);
                    }
                    i += i4;
                } else {
                    // For strided chroma, read a whole row, or on the last row only width -
                    // pixelStride + 1 bytes, then keep every pixelStride-th byte. With width 640
                    // and stride 2, the last row reads 639 bytes and keeps indices 0 to 638, which
                    // is 320 samples.
                    if (height2 - i3 == 1) {
                        buffer.get(converter.frameBufferB, 0, width - pixelStride + 1);
                    } else {
                        buffer.get(converter.frameBufferB, 0, rowStride2);
                    }
                    for (int i5 = 0; i5 < width2; i5++) {
                        converter.frameBufferA[i] = converter.frameBufferB[i5 * pixelStride];
                        i++;
                    }
                }
            }
        }
        Camera2Controller output = this.target;
        byte[] interleavedBuffer = output.frameBufferC;
        if (interleavedBuffer == null || interleavedBuffer.length != output.frameBufferA.length) {
            output.frameBufferC = new byte[output.frameBufferA.length];
        }
        byte[] planar = output.frameBufferA;
        byte[] interleaved = output.frameBufferC;
        int width3 = acquireLatestImage.getWidth();
        // uIndex starts at the Y size, where U begins in frameBufferA, and vStart = Y size * 5/4
        // is where V begins. For 640x480 these are 307200 and 384000.
        int uIndex = acquireLatestImage.getHeight() * width3;
        int vStart = uIndex / 4 + uIndex;
        // Keep the Y plane, then interleave V and U samples (NV21 layout)
        System.arraycopy(planar, 0, interleaved, 0, uIndex);
        int vIndex = vStart;
        int outIndex = uIndex;
        // Each pass writes one V byte and then one U byte, so the chroma part reads VUVU... For
        // 640x480 this takes 76800 passes.
        while (uIndex < vStart) {
            interleaved[outIndex] = planar[vIndex];
            interleaved[outIndex + 1] = planar[uIndex];
            uIndex++;
            vIndex++;
            outIndex += 2;
        }
        Camera2Controller publisher = this.target;
        publisher.imageBuffer.publish(publisher.frameBufferC, acquireLatestImage.getWidth(), acquireLatestImage.getHeight(), this.target.sensorOrientation);
        acquireLatestImage.close();
        // The follow-up FrameTask is posted only after the frame is published and the image
        // closed.
        this.target.settingsHolder.post(new FrameTask(this));
    }
}
