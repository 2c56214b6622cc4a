/*
 * Pairs a ChipResourcesHolder with a mutable retry count that starts at zero.
 */
package app.verify;

public final class ReaderHolder {
    public int retryCount;
    public final ChipResourcesHolder reader;


    public ReaderHolder(ChipResourcesHolder reader) {
        this.reader = reader;
    }
}
