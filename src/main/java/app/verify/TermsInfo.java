package app.verify;

/**
 * The terms_agree KPI log's data: when, how long the terms were shown, which page and which
 * versions were agreed to.
 */
public final class TermsInfo {
    public final long currentTimeMillis;
    public final long elapsedTimeSeconds;
    public final String termsAndPolicyUrl;
    public final long termsOfServiceVersion;
    public final long privacyPolicyVersion;

    public TermsInfo(long currentTimeMillis, long elapsedTimeSeconds, String termsAndPolicyUrl,
                     long termsOfServiceVersion, long privacyPolicyVersion) {
        this.currentTimeMillis = currentTimeMillis;
        this.elapsedTimeSeconds = elapsedTimeSeconds;
        this.termsAndPolicyUrl = termsAndPolicyUrl;
        this.termsOfServiceVersion = termsOfServiceVersion;
        this.privacyPolicyVersion = privacyPolicyVersion;
    }
}
