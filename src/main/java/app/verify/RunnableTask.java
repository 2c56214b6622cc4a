package app.verify;

/**
 * The shutter of the manual capture screen (CaptureClickListener): the current page's picture is
 * taken (EventReporter.report moves a page waiting for the user on).
 */
public final class RunnableTask implements VerificationStep {
    public final CaptureResultHandler controller;

    public RunnableTask(CaptureResultHandler controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        controller.components.capture.report();
    }
}
