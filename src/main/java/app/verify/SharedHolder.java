/*
 * Process-wide static slot holding one ImageResult, shared through the class rather than through
 * an instance.
 */
package app.verify;

public abstract class SharedHolder {

    public static ImageResult instance;
}
