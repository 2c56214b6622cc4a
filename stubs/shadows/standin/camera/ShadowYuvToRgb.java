/*
 * Stand-in for RenderScript's YUV to RGB script (android.renderscript.ScriptIntrinsicYuvToRGB), whose
 * native engine does nothing under Robolectric: forEach converts the NV21 bytes of its input
 * allocation (Y plane, then V and U interleaved at half resolution) into ARGB pixels of the output
 * allocation's size (BT.601, as the script does). See ShadowYuvAllocation.
 */
package standin.camera;

import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ScriptIntrinsicYuvToRGB.class)
public class ShadowYuvToRgb {
    private Allocation input;

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        byte[] nv21 = ((ShadowYuvAllocation) Shadow.extract(input)).bytes;
        int w = aout.getType().getX();
        int h = aout.getType().getY();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int luma = nv21[y * w + x] & 0xFF;
                int uv = w * h + (y / 2) * w + (x / 2) * 2;
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                float c = 1.164f * (luma - 16);
                int r = clamp(Math.round(c + 1.596f * v));
                int g = clamp(Math.round(c - 0.813f * v - 0.391f * u));
                int b = clamp(Math.round(c + 2.018f * u));
                argb[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        ((ShadowYuvAllocation) Shadow.extract(aout)).pixels = argb;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
