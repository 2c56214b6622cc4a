package app.verify;

/**
 * Each entry carries a path, a version and a requiresAuth flag. As in DocumentUploadType,
 * isRequired reports the flag (the request writes a body; false only for the GET) and isEnabled is
 * true for every entry.
 */
public enum ApiEndpoint implements StatusInfo {
    DOC_INIT("/id_doc_photos/init", 1, true),
    CHALLENGE_CODE("/challenge", 1, true),
    JPKI_MY_NUMBER_CARD_SIGNATURE("/jpki/my_number_card_signature", 1, true),
    DOC_MY_NUMBER_CARD_IC_MY_NUMBER("/id_doc_photos/my_number_card_ic/my_number", 1, true),
    /**
     * This is the only entry with version 2 and requiresAuth false.
     */
    JPKI_VERIFICATION("/jpki/verification", 2, false);

    public final String path;
    public final int version;
    public final boolean requiresAuth;

    ApiEndpoint(String path, int version, boolean requiresAuth) {
        this.path = path;
        this.version = version;
        this.requiresAuth = requiresAuth;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getLabel() {
        return this.path;
    }

    @Override
    public final int getCode() {
        return this.version;
    }

    @Override
    public final boolean isRequired() {
        return this.requiresAuth;
    }
}
