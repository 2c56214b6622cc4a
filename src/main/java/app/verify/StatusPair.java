/*
 * Immutable pairing of an IdDocumentType with a message string.
 */
package app.verify;

public class StatusPair {
    public final IdDocumentType type;
    public final String message;

    public StatusPair(IdDocumentType type, String message) {
        this.type = type;
        this.message = message;
    }
}
