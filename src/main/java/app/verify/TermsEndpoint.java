package app.verify;

/**
 * The terms-of-use endpoints: START fetches the terms (GET, no body), AGREE posts the agreed
 * versions. Same form as DocumentUploadType: code 1 is POST and 2 GET, isRequired tells whether a
 * body is written.
 */
public enum TermsEndpoint implements StatusInfo {
    START("/terms_of_use", 2, false),
    AGREE("/terms_of_use/agree", 1, true);

    public final String path;
    public final int method;
    public final boolean hasBody;

    TermsEndpoint(String path, int method, boolean hasBody) {
        this.path = path;
        this.method = method;
        this.hasBody = hasBody;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getLabel() {
        return path;
    }

    @Override
    public final int getCode() {
        return method;
    }

    @Override
    public final boolean isRequired() {
        return hasBody;
    }
}
