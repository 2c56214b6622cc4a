/*
 * Static slot for one shared TfliteCardDetector, next to a lock object.
 */
package app.verify;

public abstract class SharedStore {
    public static final Object lock = new Object();
    public static TfliteCardDetector currentStore = null;
}
