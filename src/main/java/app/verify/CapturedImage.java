/*
 * Mutable holder for one captured Bitmap, null until assigned.
 */
package app.verify;

import android.graphics.Bitmap;

public final class CapturedImage {

    public Bitmap bitmap;
}
