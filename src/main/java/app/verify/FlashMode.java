package app.verify;

import android.graphics.Color;

/**
 * The colours the flash liveness step lights the screen with (FlashVisibilityTask shows the flash
 * view for ordinals 0 to 3 and hides it for OFF). RANDOM's colour is drawn once per process.
 */
public enum FlashMode {
    WHITE(Color.WHITE),
    CYAN(Color.CYAN),
    BLACK(Color.BLACK),
    RANDOM(Color.rgb((int) (Math.random() * 256), (int) (Math.random() * 256), (int) (Math.random() * 256))),
    OFF(Color.TRANSPARENT);

    public final int bgColor;

    FlashMode(int bgColor) {
        this.bgColor = bgColor;
    }
}
