/*
 * Owns a single SessionHolderRef, which is created together with the store.
 */
package app.verify;

public final class ChipSessionStore {
    public final SessionHolderRef queue = new SessionHolderRef();
}
