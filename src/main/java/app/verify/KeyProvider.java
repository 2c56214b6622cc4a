package app.verify;

import android.graphics.Bitmap;

/**
 * The frames one face session captured, and the request body sent once they are uploaded.
 */
public final class KeyProvider {
    public Bitmap baseBitmap;
    public Bitmap muscleBitmap;
    public Bitmap flashCyanBitmap;
    public Bitmap flashBlackBitmap;
    public Bitmap flashRandomBitmap;
    public String requestData;
}
