package app.verify;

/**
 * The kind of face verification the caller asks for (argument FACE_VERIFICATION_TYPE). code
 * prefixes its analytics event ids; the path is the endpoint the face request is posted to.
 */
public enum FaceVerificationType implements StatusInfo {
    SELFIE(1, "/selfie_photos"),
    SELFIE_MOTION(2, "/selfie_photos/motion"),
    SELFIE_FLASH(3, "/selfie_photos/flash");

    public final int code;
    public final String path;

    FaceVerificationType(int code, String path) {
        this.code = code;
        this.path = path;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getLabel() {
        return path;
    }

    /** The endpoint's API version (1: "1.0.0"), as DocumentUploadType gives it; not the type code. */
    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final boolean isRequired() {
        return true;
    }
}
