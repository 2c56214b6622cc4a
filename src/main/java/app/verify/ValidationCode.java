/*
 * Maps validation code strings to a verification error code and a card group. fromCode scans the
 * constants in order and returns the first one whose code string equals the input, falling back to
 * UNEXPECTED when none does; getGroup just reads the group.
 */
package app.verify;

public enum ValidationCode {
    COMPARE_FRONT_DIAGONAL("compare_front_diagonal", VerificationErrorCode.FRONT_AND_DIAGONAL_NOT_MATCH, CardGroup.GROUP1),
    /**
     * All three ov_ codes share AUTO_VERIFICATION_FAILURE, so only the code string or the constant
     * tells them apart.
     */
    OV_ID_NUMBER("ov_id_number", VerificationErrorCode.AUTO_VERIFICATION_FAILURE, CardGroup.GROUP2),
    OV_EXPIRE_DATE("ov_expire_date", VerificationErrorCode.AUTO_VERIFICATION_FAILURE, CardGroup.GROUP2),
    OV_AGE("ov_age", VerificationErrorCode.AUTO_VERIFICATION_FAILURE, CardGroup.GROUP2),
    /**
     * GROUP1 holds this constant and COMPARE_FRONT_DIAGONAL, GROUP2 holds the ov_ codes, and
     * GROUP3 holds every dp_ code.
     */
    FACE_DETECT("face_detect", VerificationErrorCode.NO_FACE_DETECTED, CardGroup.GROUP1),
    DP_CLOSE("dp_close", VerificationErrorCode.DOCUMENT_QUALITY_CLOSE, CardGroup.GROUP3),
    DP_CROPPED("dp_cropped", VerificationErrorCode.DOCUMENT_QUALITY_CROPPED, CardGroup.GROUP3),
    DP_SMALL("dp_small", VerificationErrorCode.DOCUMENT_QUALITY_SMALL, CardGroup.GROUP3),
    DP_OCCLUDED("dp_occluded", VerificationErrorCode.DOCUMENT_QUALITY_OCCLUDED, CardGroup.GROUP3),
    DP_MANY_DOCUMENTS("dp_many_documents", VerificationErrorCode.DOCUMENT_QUALITY_MANY_DOCUMENTS, CardGroup.GROUP3),
    DP_LOW_QUALITY("dp_low_quality", VerificationErrorCode.DOCUMENT_QUALITY_LOW_QUALITY, CardGroup.GROUP3),
    DP_UNDEFINED("dp_undefined", VerificationErrorCode.DOCUMENT_QUALITY_UNDEFINED, CardGroup.GROUP3),
    UNEXPECTED("", VerificationErrorCode.UNEXPECTED, CardGroup.NONE);

    public final String code;
    public final VerificationErrorCode failure;
    public final CardGroup group;

    ValidationCode(String code, VerificationErrorCode failure, CardGroup group) {
        this.code = code;
        this.failure = failure;
        this.group = group;
    }

    public static CardGroup getGroup(ValidationCode validationCode) {
        return validationCode.group;
    }

    public static ValidationCode fromCode(String code) {
        for (ValidationCode validationCode : values()) {
            // String.equals(null) is false, so fromCode(null) returns UNEXPECTED; matching is
            // case-sensitive, so "DP_CLOSE" also returns UNEXPECTED.
            if (validationCode.code.equals(code)) {
                return validationCode;
            }
        }
        return UNEXPECTED;
    }
}
