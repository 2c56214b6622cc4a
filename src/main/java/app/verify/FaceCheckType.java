package app.verify;

/**
 * Face passive detection types.
 * */
public enum FaceCheckType {
    /**
     * With sunglasses.
     */
    SUN_GLASSES("sunglasses", ErrorCode2.HAS_SUNGLASSES_CHECK_ERROR),
    /**
     * with a mask.
     */
    MASK("mask", ErrorCode2.HAS_MASK_CHECK_ERROR),
    /**
     * Fake suspected face.
     */
    LIVENESS("liveness", ErrorCode2.LIVENESS_ERROR),
    /**
     * Failed eye closure (passive).
     */
    CLOSE("i_close", ErrorCode2.PASSIVE_ERROR_CLOSE),
    /**
     * The face is cut off (passive).
     */
    CROPPED("i_cropped", ErrorCode2.PASSIVE_ERROR_CROPPED),
    /**
     * The face is close to the edge (passive).
     */
    CLOSE_TO_BORDER("i_close_to_border", ErrorCode2.PASSIVE_ERROR_CLOSE_TO_BORDER),
    /**
     * Failed because the face was too small (passive).
     */
    SMALL("i_small", ErrorCode2.PASSIVE_ERROR_SMALL),
    /**
     * Suspicious that the face is hidden (passive).
     */
    OCCLUDED("i_occluded", ErrorCode2.PASSIVE_ERROR_OCCLUDED),
    /**
     * Suspected of having multiple faces (passive).
     */
    MANY_FACES("i_many_faces", ErrorCode2.PASSIVE_ERROR_MANY_FACES),
    /**
     * It was suspected that the angle of the face was too large. (passive).
     */
    ANGLE_TOO_LARGE("i_angle_too_large", ErrorCode2.PASSIVE_ERROR_ANGLE_TOO_LARGE),
    /**
     * low quality.
     */
    LOW_QUALITY("i_low_quality", ErrorCode2.PASSIVE_ERROR_LOW_QUALITY),
    /**
     * other.
     */
    UNDEFINED("i_undefined", ErrorCode2.UNDEFINED_OTHER);

    /**
     * failure type code.
     */
    public final String code;
    /**
     * error code.
     */
    public final ErrorCode2 error;

    /**
     * Construct failure type code.
     *
     * @param code failure type code
     * @param error error code
     */
    FaceCheckType(String code, ErrorCode2 error) {
        // Codes starting with "i_" belong to the passive checks and to UNDEFINED. Each constant
        // has its own code and is paired with one ErrorCode2. UNDEFINED maps to UNDEFINED_OTHER.
        this.code = code;
        this.error = error;
    }
}
