package app.verify;

/**
 * The terms_agree KPI event (status 1; 0 stands for none) with its data.
 */
public final class TermsAgreement {
    public final int status = 1;
    public final TermsInfo info;

    public TermsAgreement(TermsInfo info) {
        this.info = info;
    }
}
