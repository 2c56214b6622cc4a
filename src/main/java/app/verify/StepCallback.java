package app.verify;

/**
 * What ChipReader2 does with a document field whose sending failed; reader is the read it belongs
 * to.
 */
public abstract class StepCallback {
    public final ChipReader2 reader;

    public StepCallback(ChipReader2 reader) {
        this.reader = reader;
    }

    public abstract void accept(DocumentField field);
}
