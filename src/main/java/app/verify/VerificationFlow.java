/*
 * Drives the flow from counters in the step presenter's FlowState. start guards against re-entry,
 * logs a start event and calls process, which dispatches on the error code. process may retry
 * itself, finish through the dialog callbacks, hand over to advance, or send chip data. advance
 * dispatches on the attempts counter to retry, finish or upload the current frame. Asynchronous
 * work is subscribed on executor, with results observed on mainExecutor through adapters holding
 * this flow.
 */
package app.verify;

import java.util.ArrayList;

/*
 * Moves the verification steps forward: capture, chip data submission and dialog callbacks.
 */
public final class VerificationFlow {
    public final ScreenArguments screenArgs;
    public final DebugLogger logger;
    public final ErrorReporter eventSink;
    public final SessionHolder2 sessionHolder;
    public final ChipReaderCallback executor;
    public final ChipReaderCallback mainExecutor;
    public final ServiceRequests sdkComponents;
    public final StepPresenter stepPresenter;
    public final Settings2 settings;
    public final PaintController paintController;

    public VerificationFlow(
            final ScreenArguments verificationStrategy,
            final DebugLogger logger,
            final ErrorReporter eventSink,
            final SessionHolder2 sessionHolder,
            final SchedulerProvider executor,
            final SchedulerProvider mainExecutor,
            final StepPresenter stepPresenter,
            final Settings2 settings,
            final PaintController paintController,
            final ServiceRequests sdkComponents) {
        this.screenArgs = verificationStrategy;
        this.logger = logger;
        this.eventSink = eventSink;
        this.sessionHolder = sessionHolder;
        this.executor = executor;
        this.mainExecutor = mainExecutor;
        this.sdkComponents = sdkComponents;
        this.stepPresenter = stepPresenter;
        this.paintController = paintController;
        this.settings = settings;
    }

    /*
     * Continues the flow according to the current capture attempts state.
     */
    public void advance() {
        final FlowState currentState = this.stepPresenter.state;
        // Mapped attempts 0 does nothing and 1 retries through mainExecutor with 500L. 2 finishes
        // with the positive callback, and 3 starts the frame upload.
        switch (StateMapper.map(currentState.attempts)) {
            case 0:
                break;
            case 1:
                this.mainExecutor.onRetry(new ProcessCallbackAdapter(this), 500L);
                break;
            case 2: {
                final FlowState state = this.stepPresenter.state;
                // Every finish sets finishing and clears cancelled before the callback, so a later
                // start stops at the finishing check instead of the re-entry guard.
                state.finishing = true;
                state.cancelled = false;
                final DialogActions callback = this.resolveCallback();
                callback.onPositive();
                break;
            }
            case 3: {
                final RotatableBitmap livenessFrame = this.paintController.paths.current;
                // attempts is set to 2 before the upload is subscribed, so the counter already
                // holds its next value when ProcessListenerAdapter gets the result.
                this.stepPresenter.state.attempts = 2;
                this.sdkComponents
                        .uploadImageWithRetry(LensFacing.BACK, livenessFrame, this.executor,
                                this.mainExecutor)
                        .subscribe(new ProcessListenerAdapter(this));
                break;
            }
        }
    }

    /*
     * Continues the flow according to the current error code state.
     */
    public void process() {
        final FlowState state = this.stepPresenter.state;
        int errorCode = state.errorCode;

        // Mapped error code 0 stops, and 1 reschedules process itself with 500L. 2 finishes unless
        // the stage ordinal is 2 or 19, where advance takes over, and 3 sends chip data.
        switch (StateMapper.map(errorCode)) {
            case 0:
                return;
            case 1:
                final ChipReaderCallback callback = this.mainExecutor;
                final VerificationStep requestParams = this::process;
                callback.onRetry(requestParams, 500L);
                break;
            case 2: {
                final FlowState errorState = this.stepPresenter.state;
                final int ordinal = StateMapper.ordinal(errorState.stage);
                if (ordinal != 2 && ordinal != 19) {
                    final FlowState state2 = this.stepPresenter.state;
                    state2.finishing = true;
                    state2.cancelled = false;
                    final DialogActions callback2 = this.resolveCallback();
                    callback2.onPositive();
                } else {
                    this.advance();
                }
                break;
            }
            case 3: {
                final FlowState errorState = this.stepPresenter.state;
                final ApduRequest request = errorState.secondaryError;
                if (request != null) {
                    final ErrorCode errorCode2 = request.session;
                    if (errorCode2 != null) {
                        final int finalError = errorCode2.ordinal();
                        // A secondary error whose ErrorCode ordinal is 9, 67 or 68 ends the flow.
                        // errorCode becomes 4, the code goes to onStepSuccess, and the negative
                        // callback runs instead of a send.
                        if (finalError == 9 || finalError == 67 || finalError == 68) {
                            final ErrorCode errorCode3 = request.session;
                            final StepPresenter stepHandler = this.stepPresenter;
                            stepHandler.state.errorCode = 4;
                            stepHandler.onStepSuccess(errorCode3);
                            final FlowState state2 = this.stepPresenter.state;
                            state2.finishing = true;
                            state2.cancelled = false;
                            final DialogActions callback2 = this.resolveCallback();
                            callback2.onNegative();
                            return;
                        }
                    }
                }
                final Settings2 settings = this.settings;
                CardData cardData = settings.cardData;
                if (cardData == null) {
                    cardData = CardData.EMPTY;
                }

                // Card data whose kind maps to 1 is wrapped with the birth date input type in
                // DatedCardData; any other kind, including the EMPTY fallback for missing data,
                // uses a plain FeatureHolder.
                final FeatureHolder chipData = StateMapper.map(cardData.kind) != 1
                        ? new FeatureHolder(cardData)
                        : new DatedCardData(cardData, settings.birthDateInputType);

                // errorCode moves to 2 before the request is subscribed, so the state has already
                // changed while the request is in flight.
                this.stepPresenter.state.errorCode = 2;
                final ServiceRequests sdkComponents = this.sdkComponents;
                final ChipReaderCallback executor = this.executor;
                final ChipReaderCallback mainExecutor = this.mainExecutor;
                sdkComponents.getClass();
                final SendChipDataTask observable = new SendChipDataTask(sdkComponents, chipData);
                final RequestFactoryBase chipRequest = new RequestObservable(observable);
                // The request gets timeoutMillis 2000, retryCount 2 and an ErrorLogger as error
                // handler before subscription.
                chipRequest.timeoutMillis = 2000L;
                chipRequest.retryCount = 2;
                chipRequest.errorHandler = new ErrorLogger();
                chipRequest.subscribeOn(executor).observeOn(mainExecutor).subscribe(new ChipTaskCallback(this));
                break;
            }
        }
    }

    /*
     * Starts processing unless it is already running or finishing.
     */
    public final void start() {
        final FlowState state = this.stepPresenter.state;
        // cancelled works as a re-entry guard: a second start while it is set returns at once.
        if (state.cancelled) {
            return;
        }
        state.cancelled = true;
        // A primary error skips processing: the negative callback runs and the guard is released
        // so start can run again.
        if (state.primaryError != null) {
            final DialogActions callback = this.resolveCallback();
            callback.onNegative();
            this.stepPresenter.state.cancelled = false;
            return;
        }
        // Once finishing, start returns with the guard left set.
        if (state.finishing) {
            return;
        }
        final ErrorReporter eventSink = this.eventSink;
        final Quad sessionInfo = SessionInfoFactory.createInfo(this.screenArgs, "81");
        final ArrayList entries = new ArrayList();
        final String eventName = sessionInfo.toString();
        final EventPayload event = new EventPayload(eventName, entries);
        final AnalyticsReporter reporter = (AnalyticsReporter) eventSink;
        reporter.logEvent(event);
        this.process();
    }

    /**
     * Prefers the session holder's options; when they are null, a new LifecycleHandler bound to
     * this flow is created on each call.
     */
    public final DialogActions resolveCallback() {
        final DialogActions callback = this.sessionHolder.options;
        return (callback != null) ? callback : new LifecycleHandler(this);
    }
}
