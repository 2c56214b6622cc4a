package app.verify;

/**
 * A failed sending is counted for its field, and the read ends once every field is done (partly,
 * as ChipReader2.finishIfDone reports it).
 */
public final class RetryCallback extends StepCallback {
    public final DocumentField field;

    public RetryCallback(ChipReader2 reader, DocumentField field) {
        super(reader);
        this.field = field;
    }

    @Override
    public final void accept(DocumentField value) {
        Integer attempts = (Integer) this.reader.counters.get(this.field.getKey());
        this.reader.counters.put(this.field.getKey(), attempts == null ? 1 : attempts + 1);
        ChipReader2.finishIfDone(this.reader);
    }
}
