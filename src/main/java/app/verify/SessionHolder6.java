/*
 * Holds one static ImageTransformState reference that any code can read or assign.
 */
package app.verify;

public abstract class SessionHolder6 {
    public static ImageTransformState cachedSession;
}
