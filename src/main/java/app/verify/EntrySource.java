package app.verify;

/**
 * The document of an auto capture as the capture analytics events name it (EventTimings.idDocType):
 * one code per document type that is captured automatically, null for any other.
 */
public enum EntrySource {
    DRIVER_LICENSE(1),
    MY_NUMBER_CARD(2),
    RESIDENCE_CARD(3),
    DRIVING_HISTORY_CARD(4),
    SPECIAL_PERMANENT_RESIDENT_CERTIFICATE(5);

    public final int code;

    EntrySource(int code) {
        this.code = code;
    }

    public static EntrySource of(IdDocumentType documentType, CaptureMode captureMode) {
        if (documentType == null || captureMode == null) {
            return null;
        }
        switch (documentType) {
            case DRIVER_LICENSE:
                return DRIVER_LICENSE;
            case MY_NUMBER_CARD:
                return MY_NUMBER_CARD;
            case RESIDENCE_CARD:
                return RESIDENCE_CARD;
            case DRIVING_HISTORY_CARD:
                return DRIVING_HISTORY_CARD;
            case SPECIAL_PERMANENT_RESIDENT_CERTIFICATE:
                return SPECIAL_PERMANENT_RESIDENT_CERTIFICATE;
            default:
                return null;
        }
    }
}
