/*
 * Pairs a fixed image processor with a key provider that SessionResetTask replaces.
 */
package app.verify;

public final class TrackerHolder {
    public final ImageProcessor imageProcessor;
    public KeyProvider keyProvider = new KeyProvider();

    public TrackerHolder(ImageProcessor imageProcessor) {
        this.imageProcessor = imageProcessor;
    }
}
