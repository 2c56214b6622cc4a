package app.verify;

/**
 * Where the terms screen writes its success: the process-wide result.
 */
public final class TermsTimer {
    public final AppConfig session;
    public final MutableVerificationResult result;

    public TermsTimer(AppConfig session, MutableVerificationResult result) {
        this.session = session;
        this.result = result;
    }
}
