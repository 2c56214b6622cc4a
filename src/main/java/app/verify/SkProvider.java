/*
 * Lazily creates one shared PaintController on the first getInstance call and returns that same
 * object afterwards, unless instance is reassigned.
 */
package app.verify;

public abstract class SkProvider {
    public static PaintController instance;

    public static PaintController getInstance() {
        if (instance == null) {
            PaintController obj = new PaintController();
            instance = obj;
            return obj;
        }

        PaintController obj = instance;
        return obj;
    }
}
