package app.verify;

public final class ChipFlowController {
  public final CaptureOptions executor;
  public final VerificationStateHandler2 readerState;
  public final SdkComponents eventSender;
  public final ConfigHolder dataSource;
  public final ChipReaderCallback dispatcher;
  public final PaintController sessionState;
  public final ResultStore resultStore;
  public final ErrorReporter analytics;

  public ChipFlowController(
      final CaptureOptions executor,
      final VerificationStateHandler2 readerState,
      final SdkComponents eventSender,
      final ConfigHolder dataSource,
      final SchedulerProvider dispatcher,
      final PaintController sessionState,
      final ResultStore resultStore,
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

  /**
   * Resets the reader state in place. State returns to 1, and the front, back and diagonal
   * progress each go to phase 1 with zero counts and active. Flags are cleared, then images and
   * results.
   */
  public final void resetFlow() {
    final VerificationState readerState = this.readerState.state;
    readerState.state = 1;
    readerState.resultReady = false;
    final ProgressState frontProgress = readerState.frontProgress;
    frontProgress.phase = 1;
    frontProgress.current = 0;
    frontProgress.total = 0;
    frontProgress.active = true;
    final ProgressState backProgress = readerState.backProgress;
    backProgress.phase = 1;
    backProgress.current = 0;
    backProgress.total = 0;
    backProgress.active = true;
    final ProgressState diagonalProgress = readerState.diagonalProgress;
    diagonalProgress.phase = 1;
    diagonalProgress.current = 0;
    diagonalProgress.total = 0;
    diagonalProgress.active = true;
    readerState.verificationStep = null;
    readerState.cameraReady = false;
    readerState.waitingForUser = false;
    readerState.closing = false;
    readerState.restarting = false;

    sessionState.images = new ImageSet();
    sessionState.progress = 0.0;
    resultStore.data.clear();

    // viewReady is set only after the rest of the reset has run.
    this.readerState.state.viewReady = true;

    // Document type, side and config are read now, before posting, so the queued command uses
    // these captured values.
    final DocumentType3 documentType = this.readerState.state.cameraController;
    final SideType side = this.readerState.state.viewBinder;
    final StringPair metadata = dataSource.config;

    // The command runs later through the dispatcher, not inline in resetFlow.
    dispatcher.post(() -> executeCommand(metadata, documentType, side));
  }

  public final void executeCommand(
      final StringPair metadata, final DocumentType3 documentType, final SideType side) {
    try {
      eventSender.postAuthorization(
          metadata, DocumentRequest.create(documentType, side, executor.backFlag));
      // cameraReady becomes true only when postAuthorization returns without throwing.
      readerState.state.cameraReady = true;
    } catch (Exception e) {
      // Any exception goes to the reader state first. The KPI event is logged only when
      // documentType is non-null.
      readerState.onStateError(ErrorMapper3.toErrorType(e), e);
      if (documentType != null) {
        final CaptureErrorEvent event = new CaptureErrorEvent(3, documentType, side);
        final ErrorReporter analytics = this.analytics;
        final EventDetails details = event.buildDetails(null);
        // analytics must be a DefaultErrorReporter, or the cast below throws ClassCastException
        // from inside the catch block.
        final ItemGroup item = new ItemGroup("eventId", event.getEventId(), details);
        ((AnalyticsReporter) analytics).logKpi(item);
      }
    }
  }
}
