package app.verify;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The boxes TfliteCardDetector fills in place, one for each of its 10 results.
 */
public final class RectPool extends ArrayList<RectF> {
    public RectPool() {
        for (int i = 0; i < 10; i++) {
            add(new RectF());
        }
    }
}
