/*
 * Mutable step, total and document type, starting at 0, 0 and null.
 */
package app.verify;

public final class ProgressState {
    public int step;
    public int total;

    public IdDocumentType documentType;
}
