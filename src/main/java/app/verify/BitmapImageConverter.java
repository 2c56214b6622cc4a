/*
 * Converts camera frames and bitmaps for upload: decodeYuv turns a raw YUV byte frame into an
 * ARGB_8888 bitmap with RenderScript's YUV-to-RGB intrinsic, and toJpegBytes compresses a bitmap
 * into JPEG bytes. The methods share no state except the stored Context, and each decode builds
 * its own RenderScript context and objects and destroys them before returning.
 */
package app.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.ByteArrayOutputStream;

public final class BitmapImageConverter implements Marker6 {
    public final Context context;

    public BitmapImageConverter(Context context) {
        this.context = context;

        new Matrix().preScale(-1.0F, 1.0F);
    }

    // Converts a YUV frame into an ARGB bitmap using RenderScript
    public final Bitmap decodeYuv(byte[] bytes, int width, int height) {
        RenderScript script = RenderScript.create(this.context);
        ScriptIntrinsicYuvToRGB yuvToRgb = ScriptIntrinsicYuvToRGB.create(script, Element.U8_4(script));
        // The input allocation is one-dimensional and sized to the whole byte array, so the frame
        // goes in unchanged; width and height only shape the output allocation and the bitmap.
        Type inputType = (new Type.Builder(script, Element.U8(script))).setX(bytes.length).create();
        Allocation input = Allocation.createTyped(script, inputType, 1);
        Type outputType = (new Type.Builder(script, Element.RGBA_8888(script))).setX(width).setY(height).create();
        Allocation output = Allocation.createTyped(script, outputType, 1);
        input.copyFrom(bytes);
        yuvToRgb.setInput(input);
        yuvToRgb.forEach(output);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.copyTo(bitmap);
        // The four RenderScript objects are destroyed only after the copy into the bitmap, since
        // the output allocation must still exist for copyTo.
        input.destroy();
        output.destroy();
        yuvToRgb.destroy();
        script.destroy();
        return bitmap;
    }

    /**
     * Writes the bitmap into an in-memory stream at the given JPEG quality, 0 to 100, and returns
     * the stream's bytes.
     */
    public final byte[] toJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        byte[] bytes = stream.toByteArray();
        return bytes;
    }
}
