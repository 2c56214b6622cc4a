/*
 * Wraps one AppConfig reference, fixed once in the constructor.
 */
package app.verify;

public final class DataHolder {
    public final AppConfig holder;

    public DataHolder(AppConfig holder) {
        this.holder = holder;
    }
}
