package app.verify;

/**
 * Where the terms screen writes a cancel or an error: the recorded error comes from the model and
 * goes to the process-wide result.
 */
public final class TermsFinisher {
    public final AppConfig session;
    public final MutableVerificationResult resultHolder;

    public TermsFinisher(AppConfig session, MutableVerificationResult resultHolder) {
        this.session = session;
        this.resultHolder = resultHolder;
    }
}
