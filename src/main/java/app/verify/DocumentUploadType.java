/*
 * Describes each upload request by its endpoint path, a version number and a required flag, and
 * exposes them through StatusInfo: getLabel gives the path, getCode the version and isRequired the
 * flag, while isEnabled is true for every constant.
 */
package app.verify;

public enum DocumentUploadType implements StatusInfo {
    DOC_INIT("/id_doc_photos/init", 1, true),
    DOC_IMAGE("/id_doc_photos/image", 1, true),
    /**
     * The only constant with version 2, and the only one that is not required.
     */
    DOC_VERIFICATION("/id_doc_photos/verification", 2, false),
    CHALLENGE_CODE("/challenge", 1, true),
    DOC_DRIVERS_LICENSE_IC("/id_doc_photos/drivers_license_ic", 1, true),
    DOC_MY_NUMBER_CARD_IC("/id_doc_photos/my_number_card_ic", 1, true),
    DOC_RESIDENCE_CARD_IC("/id_doc_photos/residence_card_ic", 1, true),
    FACE_IMAGE("/selfie_photos/image", 1, true);

    public final String path;
    public final int version;
    public final boolean required;

    DocumentUploadType(String path, int version, boolean required) {
        this.path = path;
        this.version = version;
        this.required = required;
    }

    @Override
    public final String getLabel() {
        return path;
    }

    @Override
    public final int getCode() {
        return version;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isRequired() {
        return required;
    }
}
