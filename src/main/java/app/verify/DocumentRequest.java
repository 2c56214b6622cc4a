package app.verify;

public final class DocumentRequest {

    /**
     * Request payload.
     */
    public final RequestPayload docType;

    /**
     * Page index.
     */
    public final int icRegistrationMode;

    /**
     * Reading mode.
     */
    public final int verificationType;

    /**
     * Create DocumentRequest.
     * @param payload Request payload.
     * @param pageIndex Page index
     * @param readMode Reading mode.
     */
    public DocumentRequest(RequestPayload payload, int pageIndex, int readMode) {
        this.docType = payload;
        this.icRegistrationMode = pageIndex;
        this.verificationType = readMode;
    }

    /**
     * Create the information required to start reading.
     *
     * @param idDocumentType Document type
     * @param captureMode scenario
     * @param isSentDocument Is it a sent document?
     * @return See {@link DocumentRequest}.
     */
    public static DocumentRequest create(IdDocumentType idDocumentType, CaptureMode captureMode, boolean isSentDocument) {
        final int readMode;
        // Sent documents use read mode 1, all others mode 2.
        if (!isSentDocument) {
            readMode = 2;
        } else {
            readMode = 1;
        }
        // The document type is resolved with a fixed second argument of 1, and reading always
        // starts at page index 0.
        final RequestPayload payload = DocumentMethodRegistry.findHandler(ChipDocumentType.fromCaptureMode(captureMode, 1), idDocumentType);
        return new DocumentRequest(payload, 0, readMode);
    }
}
