package app.verify;

/**
 * Wraps a single holder reference.
 */
public final class DataHolder {
    public final Holder holder;

    public DataHolder(Holder holder) {
        this.holder = holder;
    }
}
