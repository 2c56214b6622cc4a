/*
 * Wraps one ContactItem reference, fixed once in the constructor.
 */
package app.verify;

public final class SourceHolder {
    public final ContactItem source;

    public SourceHolder(ContactItem source) {
        this.source = source;
    }
}
