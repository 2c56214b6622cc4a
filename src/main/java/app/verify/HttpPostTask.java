package app.verify;

/**
 * The auto capture screen's per-frame steps for a side, built by CaptureFragment.onAttach (in this
 * order): the three sides' state steps, the frame crop, the review image choice, the per-side
 * upload, the final verification request and the frame's detection.
 */
public final class HttpPostTask {
    public final FaceSideReporter frontReporter;
    public final SideReporter diagonalReporter;
    public final DocumentSideReporter backReporter;
    public final FrameProcessingHolder frameProcessor;
    public final SessionPair4 imageSelector;
    public final ReadingStateMachine imagePublisher;
    public final DocumentSubmitter submitter;
    public final ResultProcessor resultProcessor;

    public HttpPostTask(FaceSideReporter frontReporter, SideReporter diagonalReporter,
            DocumentSideReporter backReporter, FrameProcessingHolder frameProcessor,
            SessionPair4 imageSelector, ReadingStateMachine imagePublisher, DocumentSubmitter submitter,
            ResultProcessor resultProcessor) {
        this.frontReporter = frontReporter;
        this.diagonalReporter = diagonalReporter;
        this.backReporter = backReporter;
        this.frameProcessor = frameProcessor;
        this.imageSelector = imageSelector;
        this.imagePublisher = imagePublisher;
        this.submitter = submitter;
        this.resultProcessor = resultProcessor;
    }
}
