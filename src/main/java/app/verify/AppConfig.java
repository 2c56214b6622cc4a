package app.verify;

/**
 * The terms screen's model, shared by all of its holders: the session state and the way an error
 * is recorded on it.
 */
public final class AppConfig {
    public final ErrorReporter reporter;
    public final SessionState state = new SessionState();

    public AppConfig(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    public final void setError(TermsOfUseError error) {
        state.request = new ReportBuilder(error);
    }

    /**
     * A Labeled throwable (a maintenance reply, for one) gives the error its title and text.
     */
    public final void setError(TermsOfUseError error, Throwable cause) {
        setError(error);
        if (cause instanceof Labeled) {
            state.request.displayName = ((Labeled) cause).getDisplayName();
            state.request.description = ((Labeled) cause).getDescription();
        }
    }
}
