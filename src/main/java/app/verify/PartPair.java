package app.verify;

/**
 * One uploaded photo: its encrypted file part and the form field carrying its hash.
 */
public final class PartPair {
    public final FormPart file;
    public final KeyValuePair hash;

    public PartPair(FormPart file, KeyValuePair hash) {
        this.file = file;
        this.hash = hash;
    }
}
