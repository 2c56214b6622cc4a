/*
 * Holds one static PhotoUploader reference that any code can read or assign.
 */
package app.verify;

public abstract class ConfigHolder8 {
    public static PhotoUploader cachedConfig;
}
