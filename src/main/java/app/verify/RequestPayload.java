package app.verify;

/**
 * One entry of the document method table: the idDocType that id_doc_photos/init is sent for a
 * document read by a method, and that method (spec; VerificationChecks lets the he chip screens
 * start only for a method of the IC chip kind, 2).
 */
public final class RequestPayload {
    public final String code;
    public final ChipDocumentType spec;

    public RequestPayload(String code, ChipDocumentType spec) {
        this.code = code;
        this.spec = spec;
    }
}
