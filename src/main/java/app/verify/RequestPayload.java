package app.verify;

/**
 * One entry of the document method table: the idDocType that id_doc_photos/init is sent for a
 * document read by a method.
 */
public final class RequestPayload {
    public final String code;

    public RequestPayload(String code) {
        this.code = code;
    }
}
