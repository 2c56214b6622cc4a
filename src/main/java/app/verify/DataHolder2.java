/*
 * Carries one ViewLayoutListener2 reference, fixed at construction.
 */
package app.verify;

public final class DataHolder2 {

    public final ViewLayoutListener2 holder;

    public DataHolder2(ViewLayoutListener2 holder) {
        this.holder = holder;
    }
}
