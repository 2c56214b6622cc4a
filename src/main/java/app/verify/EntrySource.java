package app.verify;

/**
 * The document a capture-guidance timing event (EventTimings.idDocType) is about: the document
 * type's ordinal, the value the host passes as ExtraKey.DOCUMENT_TYPE. None without a type.
 */
public final class EntrySource {
    public final int code;

    public EntrySource(int code) {
        this.code = code;
    }

    public static EntrySource from(IdDocumentType documentType, CaptureMode captureMode) {
        return documentType == null ? null : new EntrySource(documentType.ordinal());
    }
}
