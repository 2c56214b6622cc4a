package app.verify;

/**
 * The JSON value of id_doc_photos/init's idDocVerificationType: 1 when the document's back is
 * captured too, 2 otherwise (DocumentRequest.create).
 */
public abstract class IdDocVerificationTypes {

    public static String toJsonValue(int type) {
        switch (StateMapper.ordinal(type)) {
            case 0:
                return "1";
            case 1:
                return "2";
            default:
                throw new IllegalArgumentException("Unknown verification type: " + type);
        }
    }
}
