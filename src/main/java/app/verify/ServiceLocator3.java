/*
 * Lazily creates one shared ImageProcessor around a BitmapImageConverter built from the first
 * Context passed; later contexts are ignored.
 */
package app.verify;

import android.content.Context;

public abstract class ServiceLocator3 {
    public static ImageProcessor instance = null;

    public static ImageProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new ImageProcessor(new BitmapImageConverter(context));
        }
        return instance;
    }
}
