package app.verify;

/**
 * What the manual capture screen does when the user answers a restart dialog with retry
 * (ResumeCaptureTask): the shown failure is dropped and the current page starts again from its
 * first status; past the pages the session goes back to CHECK_SEND_IMAGE, which sends the pages
 * whose upload failed again before the verification is asked for.
 */
public final class DialogUseCase {
    public final VerificationStateHandler2 state;

    public DialogUseCase(VerificationStateHandler2 state, ErrorReporter eventSink) {
        this.state = state;
    }

    public final void retry() {
        VerificationState session = state.state;
        session.verificationStep = null;
        if (session.state > 15) {
            session.state = 15;
        }
        session.updateProgress();
    }
}
