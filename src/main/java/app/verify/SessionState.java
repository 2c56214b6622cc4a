/*
 * Mutable holder for a session's state code, which starts at 1, plus its collaborators.
 */
package app.verify;

public final class SessionState {

	public int state = 1;

	public TermsStyle reader;
	public ReportBuilder request;
    public boolean closed = false;

    public ApplicantTerms listener;

}
