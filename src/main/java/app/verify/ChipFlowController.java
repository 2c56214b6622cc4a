/*
 * Restarts a capture and verification flow and then sends its authorization request. resetFlow
 * returns the shared reader state, its three per-side progress records, the paint session and the
 * pending-side list to their starting values. It then marks the view ready and posts
 * executeCommand to the dispatcher. executeCommand posts the request and sets cameraReady when
 * that succeeds. On failure it reports a mapped error to the state handler and logs a KPI event
 * when the document type is known.
 */
package app.verify;

public final class ChipFlowController {
  public final CaptureOptions executor;
  public final VerificationStateHandler2 readerState;
  public final ServiceRequests eventSender;
  public final ConfigHolder dataSource;
  public final ChipReaderCallback dispatcher;
  public final PaintController sessionState;
  public final SideTracker resultStore;
  public final ErrorReporter analytics;

  public ChipFlowController(
      final CaptureOptions executor,
      final VerificationStateHandler2 readerState,
      final ServiceRequests eventSender,
      final ConfigHolder dataSource,
      final SchedulerProvider dispatcher,
      final PaintController sessionState,
      final SideTracker resultStore,
      final ErrorReporter analytics) {
    this.executor = executor;
    this.readerState = readerState;
    this.eventSender = eventSender;
    this.dataSource = dataSource;
    this.dispatcher = dispatcher;
    this.sessionState = sessionState;
    this.resultStore = resultStore;
    this.analytics = analytics;
  }

  public final void resetFlow() {
    final VerificationState readerState = this.readerState.state;
    // Top-level state 1 is the starting value; the front, back and diagonal records below each go
    // back to flow 1 with zero counters and are re-enabled.
    readerState.state = 1;
    readerState.resultReady = false;
    final CardCaptureState frontProgress = readerState.frontProgress;
    frontProgress.cardCaptureFlow = 1;
    frontProgress.stableCounter = 0;
    frontProgress.cardDetectionStatus = 0;
    frontProgress.enabled = true;
    final CardCaptureState backProgress = readerState.backProgress;
    backProgress.cardCaptureFlow = 1;
    backProgress.stableCounter = 0;
    backProgress.cardDetectionStatus = 0;
    backProgress.enabled = true;
    final CardCaptureState diagonalProgress = readerState.diagonalProgress;
    diagonalProgress.cardCaptureFlow = 1;
    diagonalProgress.stableCounter = 0;
    diagonalProgress.cardDetectionStatus = 0;
    diagonalProgress.enabled = true;
    readerState.verificationStep = null;
    readerState.cameraReady = false;
    readerState.waitingForUser = false;
    readerState.closing = false;
    readerState.restarting = false;

    // A fresh router drops any paths kept from the previous attempt.
    sessionState.paths = new ThreeWayRouter();
    sessionState.ratio = 0.0;
    resultStore.pendingSides.clear();

    this.readerState.state.viewReady = true;

    // These values are read now, before posting, so the posted command uses the state as it stood
    // right after the reset.
    final IdDocumentType documentType = this.readerState.state.documentType;
    final CaptureMode side = this.readerState.state.captureMode;
    final StringPair metadata = dataSource.config;

    // executeCommand runs later through the dispatcher, not inside resetFlow.
    dispatcher.post(() -> executeCommand(metadata, documentType, side));
  }

  public final void executeCommand(
      final StringPair metadata, final IdDocumentType documentType, final CaptureMode side) {
    try {
      eventSender.postAuthorization(
          metadata, DocumentRequest.create(documentType, side, executor.backFlag));
      // Reached only when postAuthorization returns without throwing.
      readerState.state.cameraReady = true;
    } catch (Exception e) {
      // Every exception, including runtime ones, is mapped to an error type and handed to the
      // state handler.
      readerState.onStateError(ErrorMapper3.toErrorType(e), e);
      // With no document type, no KPI event is built; the error above is still reported.
      if (documentType != null) {
        final VerifyIdRequest event = new VerifyIdRequest(3, documentType, side);
        final ErrorReporter analytics = this.analytics;
        final NameValue details = event.toError(null);
        // The reporter is cast to AnalyticsReporter; any other ErrorReporter type would fail with
        // ClassCastException.
        final ItemGroup item = new ItemGroup("eventId", event.buildRequestKey(), details);
        ((AnalyticsReporter) analytics).logKpi(item);
      }
    }
  }
}
