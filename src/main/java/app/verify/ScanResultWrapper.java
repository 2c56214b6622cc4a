/*
 * Immutable wrapper around a single chip layout state.
 */
package app.verify;

public final class ScanResultWrapper {

    public final ChipLayoutState holder;

    public ScanResultWrapper(ChipLayoutState holder) {
        this.holder = holder;
    }
}
