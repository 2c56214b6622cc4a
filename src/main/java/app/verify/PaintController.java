/*
 * Holds a ThreeWayRouter plus a ratio and best-quality counters. drawStroke copies a bitmap and
 * rotation between the router's paths according to the mode StateMapper derives from the state.
 */
package app.verify;

public final class PaintController {
    public ThreeWayRouter paths;
    public double ratio;
    public int bestBrightness;
    public int bestGlare;
    public int bestSharpness;

    public PaintController() {
        paths = new ThreeWayRouter();
        ratio = 0D;
    }

    public final void drawStroke(int state, boolean first) {
        // Mode 0 fills fourth, mode 1 fills fifth and mode 2 delegates to route; any other mode
        // does nothing. Example: mode 1 with first true copies second's bitmap and rotation into
        // fifth.
        int mode = StateMapper.map(state);
        switch (mode) {
            case 0:
                // Falls back to the second path when the current one has no bitmap
                if (first) {
                    if (paths.current.bitmap != null) {
                        paths.fourth.setBitmap(paths.current.bitmap, paths.current.rotation);
                    } else {
                        paths.fourth.setBitmap(paths.second.bitmap, paths.second.rotation);
                    }
                } else {
                    // When not first, mode 0 takes the first path's bitmap with no fallback.
                    paths.fourth
                            .setBitmap(paths.first.bitmap, paths.first.rotation);
                }
                break;
            case 1:
                if (first) {
                    paths.fifth
                            .setBitmap(paths.second.bitmap, paths.second.rotation);
                } else {
                    paths.fifth
                            .setBitmap(paths.first.bitmap, paths.first.rotation);
                }
                break;
            case 2:
                paths.route(first);
                break;
        }
    }

}
