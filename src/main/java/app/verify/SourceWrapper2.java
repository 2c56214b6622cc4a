/*
 * Holds one ContactItem, fixed at construction, with no other behaviour.
 */
package app.verify;

public final class SourceWrapper2 {
    public final ContactItem source;

    public SourceWrapper2(ContactItem credential) {
        this.source = credential;
    }
}
