/*
 * Presenter for the chip-reading flow. The constructor registers it on the EventHub as five kinds
 * of listener, and each callback turns the hub's current session state into calls on the view.
 * Most error and lifecycle callbacks end in dispatchReadState, which chooses one of three error
 * displays, while refreshFlow and the schedule helpers post tasks to the chip-processing worker
 * thread. onCredentialInput and onError also log analytics events through the model's reporter.
 * view and navigator are assigned outside the constructor and must be set before any callback that
 * uses them.
 */
package app.verify;

import java.util.ArrayList;

public final class ChipFlowPresenter implements FeedbackListener, ResultListener3, CompletionCallback, VisibilityListener2, ActionListener {
    public final DebugLogger context;
    public final ErrorReporter eventSink;
    public final EventHub hub;
    public final ChipRequestHolder model;
    public ResultCallback3 navigator;
    public final ContextHolder environment;
    public ChipScanView view;
    /**
     * Every post below casts this provider to WorkerThread, so chipProcessing must return one.
     */
    public final SchedulerProvider scheduler = ProcessorRegistry.chipProcessing();

    public ChipFlowPresenter(DebugLogger context, ErrorReporter eventSink, ChipRequestHolder model, EventHub hub, ContextHolder environment) {
        this.context = context;
        this.eventSink = eventSink;
        this.model = model;
        this.hub = hub;
        this.environment = environment;
        hub.registerFeedbackListener(this);
        hub.registerResultListener(this);
        hub.registerCompletionCallback(this);
        hub.registerVisibilityListener(this);
        hub.registerActionListener(this);
    }

    @Override
    public final void onFirstAction() {
        this.view.onProgressEnd();
        refreshFlow();
    }

    @Override
    public final void onSecondAction() {
        this.view.onProgressEnd();
        ChipSessionState session = this.hub.sessionHolder.holder.holder;
        dispatchReadState(session);
    }

    /**
     * Records which screen is shown and logs one analytics event per new screen. On the
     * 2nd-credential screen a null inputMode is ignored entirely, leaving state and analytics
     * untouched.
     */
    public final void onCredentialInput(ChipScreen screen, PinInputMode inputMode) {
        boolean isNfcAvailable = NfcState.detect(this.environment.appContext) == NfcState.AVAILABLE;
        ScreenRequest newRequest = new ScreenRequest(screen, isNfcAvailable, inputMode);
        ChipRequestHolder chipRequestHolder = this.model;
        boolean isValidScreen = screen != ChipScreen.CHIP_INPUT_2ND_CREDENTIAL || inputMode != null;
        if (isValidScreen) {
            ScreenRequest pendingRequest = chipRequestHolder.state;
            // A repeat of the pending screen is skipped. On the 2nd-credential screen the input
            // mode must also match, so a mode change logs again.
            if (pendingRequest != null && screen == pendingRequest.screen && (screen != ChipScreen.CHIP_INPUT_2ND_CREDENTIAL || inputMode == pendingRequest.input)) {
                return;
            }
            // State is stored before the switch, so screens that log nothing, such as ordinal 6,
            // still count as pending and suppress a repeat.
            chipRequestHolder.state = newRequest;
            RequestException requestJson;
            // Selected by the ordinal of the screen
            switch (screen.ordinal()) {
                case 0: {
                    requestJson = new ChipCommand11(chipRequestHolder.params);
                    // Only the first screen records NFC availability, as "ON" or "OFF".
                    requestJson.items.add(new KpiEntry("nfc", isNfcAvailable ? "ON" : "OFF"));
                } break;
                case 1:
                case 3: {
                    requestJson = new ActionCode21Task(chipRequestHolder.params);
                } break;
                case 2: {
                    requestJson = new Code15Request(chipRequestHolder.params);
                } break;
                case 4: {
                    // Ordinal 4 logs only for these two input modes; any other mode logs nothing.
                    if (inputMode == PinInputMode.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE) {
                        requestJson = new Android26Config(chipRequestHolder.params);
                    }
                    else if (inputMode == PinInputMode.MY_NUMBER_CARD_12DIGIT_MY_NUMBER) {
                        requestJson = new ActionCode28Task(chipRequestHolder.params);
                    }
                    else {
                        requestJson = null;
                    }
                } break;
                case 5: {
                    requestJson = new ChipRequestError(chipRequestHolder.params);
                    // inputMode.pinCode is added under "setPin2" only when a mode is given and the
                    // document type is MY_NUMBER_CARD_WITH_MY_NUMBER.
                    if (inputMode != null && requestJson.params.getDocumentType() == MyNumberCardType.MY_NUMBER_CARD_WITH_MY_NUMBER) {
                        requestJson.items.add(new KpiEntry("setPin2", inputMode.pinCode));
                    }
                } break;
                case 7: {
                    requestJson = new ChipCommand51(chipRequestHolder.params);
                } break;
                default:
                    requestJson = null;
            }
            if (requestJson != null) {
                AnalyticsReporter analyticsReporter = (AnalyticsReporter) chipRequestHolder.errorReporter;
                EventPayload analyticsEntry = new EventPayload(requestJson.text, requestJson.items);
                analyticsReporter.logEvent(analyticsEntry);
            }
        }
    }

    @Override
    public final void onStart() {
        this.view.onProgressEnd();
        ChipSessionState session = this.hub.sessionHolder.holder.holder;
        dispatchReadState(session);
    }

    @Override
    public final void onResult() {
        ChipSessionState session = this.hub.sessionHolder.holder.holder;
        dispatchReadState(session);
    }

    /**
     * Maps errorCode to ErrorCode by ordinal index, so a value outside the enum throws, and
     * reports it with the sub-code. The screen is then refreshed and redispatched for the current
     * state. Finally an event for screen "59" is logged with the error's KPI code, or with
     * "IT99999" when the session holds no errorInfo.
     */
    public final void onError(ErrorDetail errorDetail) {
        this.context.getClass();
        this.view.onProgressEnd();
        ErrorCode code = ErrorCode.values()[errorDetail.errorCode];
        this.hub.tracker.reportStatus(code, errorDetail.subCode);
        ChipSessionState attrs = this.hub.sessionHolder.holder.holder;
        reportReadProgress(attrs);
        dispatchReadState(attrs);
        ChipRequestHolder model = this.model;
        ApduRequest errorInfo = attrs.errorInfo;
        String errorKpiCode = errorInfo == null ? "IT99999" : ErrorCodeFormatter.format(errorInfo, CardCategory.MY_NUMBER_CARD);
        Quad screenId = RequestException.buildError(model.params, "59");
        ArrayList<KpiEntry> list = new ArrayList<>();
        String screenName = screenId.toString();
        list.add(new KpiEntry("errorKpiCode", errorKpiCode));
        EventPayload analyticsEntry = new EventPayload(screenName, list);
        AnalyticsReporter analyticsReporter = (AnalyticsReporter) model.errorReporter;
        analyticsReporter.logEvent(analyticsEntry);
    }

    @Override
    public final void onComplete() {
        refreshFlow();
    }

    @Override
    public final void onError() {
        this.view.onProgressEnd();
        dispatchReadState(this.hub.sessionHolder.holder.holder);
    }

    @Override
    public final void onStop() {
        SchedulerProvider scheduler = this.scheduler;
        FlowStepCallback flowStepCallback = new FlowStepCallback(this);
        ((WorkerThread) scheduler).post(flowStepCallback);
    }

    /**
     * Shows at most one error display for the session, and nothing for an aborted session or one
     * with no errorInfo. In priority order: session ordinals 10 to 12 show the card error view;
     * otherwise a resolvable DialogType requests a dialog; otherwise the ResultScreen for the
     * state is titled with the error's name and description and confirmed. ResultScreen.resolve
     * must therefore not return null here.
     */
    public final void dispatchReadState(ChipSessionState chipSessionState) {
        if (chipSessionState.aborted) {
            return;
        }
        ApduRequest payload = chipSessionState.errorInfo;
        if (payload == null) {
            return;
        }
        ChipCardErrorCode documentKind;
        switch (payload.session.ordinal()) {
            case 10:
            case 11:
            case 12:
                documentKind = ChipCardErrorCode.MY_NUMBER_CARD;
                break;
            default:
                documentKind = null;
                break;
        }
        if (documentKind != null) {
            this.view.onErrorShown(documentKind);
            return;
        }
        DialogType dialogType = DialogType.resolve(chipSessionState);
        if (dialogType != null) {
            this.view.onNameRequested(dialogType);
            return;
        }
        ErrorType resultScreen = ResultScreen.resolve(chipSessionState);
        resultScreen.title = payload.name;
        resultScreen.message = payload.description;
        this.view.onConfirmRequested(resultScreen);
    }

    /**
     * Null updates are dropped. Others are applied later on the worker thread, where applyUpdate
     * ignores them once its session has errorInfo.
     */
    public final void onUpdate(final TextSpec result) {
        if (result == null) {
            return;
        }
        SchedulerProvider scheduler = this.scheduler;
        VerificationStep verificationStep = () -> applyUpdate(result);
        ((WorkerThread) scheduler).post(verificationStep);
    }

    /**
     * true marks the current session aborted, which makes dispatchReadState ignore it from then
     * on, and shows the unsupported notice. false posts resumeAfterWindow to the worker thread and
     * has the view register its uncaught handler.
     */
    public final void onMultiWindowChanged(boolean supported) {
        this.context.getClass();
        if (supported) {
            ChipSessionState session = this.hub.sessionHolder.holder.holder;
            session.aborted = true;
            ChipScanView view = this.view;
            view.onMultiWindowUnsupported();
        }
        else {
            SchedulerProvider scheduler = this.scheduler;
            VerificationStep verificationStep = this::resumeAfterWindow;
            ((WorkerThread) scheduler).post(verificationStep);
            this.view.registerUncaughtHandler();
        }
    }

    /**
     * Returns early when there is no session. StateMapper values 0 and 1 always give the reading
     * guideline. Value 2 maps the current step by ordinal; for example, ordinal 5 gives the
     * 2nd-credential screen and ordinal 2 the PIN input. Other values, or a null step, give no
     * screen and no onSessionChanged call.
     */
    public final void reportReadProgress(ChipSessionState state) {
        if (state.getSession() == null) {
            return;
        }
        int mode = state.mode;
        ChipStep step = (ChipStep) state.getCurrentResult();
        ChipScreen chipScreen = null;
        switch (StateMapper.map(mode)) {
            case 0:
            case 1:
                chipScreen = ChipScreen.CHIP_READING_GUIDELINE;
                break;
            case 2:
                if (step != null) {
                    switch (step.ordinal()) {
                        case 0:
                        case 1:
                            chipScreen = ChipScreen.CHIP_READING_GUIDELINE;
                            break;
                        case 2:
                            chipScreen = ChipScreen.CHIP_PIN_INPUT;
                            break;
                        case 3:
                            chipScreen = ChipScreen.CHIP_SELECT_CREDENTIAL;
                            break;
                        case 4:
                            chipScreen = ChipScreen.CHIP_INPUT_1ST_CREDENTIAL;
                            break;
                        case 5:
                            chipScreen = ChipScreen.CHIP_INPUT_2ND_CREDENTIAL;
                            break;
                        case 6:
                            chipScreen = ChipScreen.CHIP_READING_EXPLANATION_FIRST;
                            break;
                        case 7:
                            chipScreen = ChipScreen.CHIP_READING_EXPLANATION_SECOND;
                            break;
                        case 8:
                            chipScreen = ChipScreen.CHIP_READING_EXPLANATION_THIRD;
                            break;
                    }
                }
                break;
        }
        if (chipScreen != null) {
            this.view.onSessionChanged(chipScreen, state);
        }
        // Chosen independently of the screen. An active reading sub-flow gives READ_START. An
        // active waiting one gives READ_SUCCESS when paused, READ_ERROR when errorInfo is set, and
        // otherwise the animated wait. With no view model, the view gets onFragmentManagerReady
        // instead.
        ChipReadingViewModel readState = null;
        SubFlow subFlow = state.getCurrentResult();
        if (subFlow != null && subFlow.isActive()) {
            if (subFlow.isReading()) {
                readState = ChipReadingViewModel.READ_START;
            }
            else if (subFlow.isWaiting()) {
                if (state.paused) {
                    readState = ChipReadingViewModel.READ_SUCCESS;
                }
                else if (state.errorInfo != null) {
                    readState = ChipReadingViewModel.READ_ERROR;
                }
                else {
                    readState = ChipReadingViewModel.READ_WAITING_WITH_ANIMATION;
                }
            }
        }
        if (readState != null) {
            this.context.getClass();
            this.view.onViewModelChanged(readState);
        }
        else {
            this.view.onFragmentManagerReady();
        }
    }

    public final void applyUpdate(TextSpec update) {
        // Reads the session through flowHolder.statusManager, not through the sessionHolder path
        // that the other methods use.
        ChipSessionState session = this.hub.flowHolder.statusManager.holder;
        if (session.errorInfo != null) {
            return;
        }
        session.setValue(update.config, update.text);
    }

    /**
     * refreshFlow and the three schedule methods below only post a task to the worker thread;
     * scheduleTimeout posts the same RefreshFlowTask type as refreshFlow.
     */
    public final void refreshFlow() {
        SchedulerProvider scheduler = this.scheduler;
        RefreshFlowTask refreshFlowTask = new RefreshFlowTask(this);
        ((WorkerThread) scheduler).post(refreshFlowTask);
    }

    public final void scheduleRefresh() {
        SchedulerProvider scheduler = this.scheduler;
        VerifyChipTask verifyChipTask = new VerifyChipTask(this);
        ((WorkerThread) scheduler).post(verifyChipTask);
    }

    public final void scheduleCancel() {
        SchedulerProvider scheduler = this.scheduler;
        VerificationStep verificationStep = this::cancelSession;
        ((WorkerThread) scheduler).post(verificationStep);
    }

    public final void cancelSession() {
        this.hub.scanRunner.start();
    }

    /**
     * Posted to the worker thread after a multi-window change. It continues only while a sub-flow
     * is reading and the session is not ready, then refreshes the view and posts a VerifyChipTask.
     */
    public final void resumeAfterWindow() {
        ChipSessionState attrs = this.hub.sessionHolder.holder.holder;
        SubFlow subFlow = attrs.getCurrentResult();
        if (subFlow == null || !subFlow.isReading() || attrs.ready) {
            return;
        }
        this.view.onFragmentManagerReady();
        scheduleRefresh();
    }

    public final void scheduleTimeout() {
        SchedulerProvider scheduler = this.scheduler;
        RefreshFlowTask timeoutTask = new RefreshFlowTask(this);
        ((WorkerThread) scheduler).post(timeoutTask);
    }

    public final void onCancelClick() {
        // navigator must be set before this click, or this call throws.
        this.navigator.onFailure(ResultCode.CANCEL);
    }

    public final void onAttachError() {
        ((AnalyticsReporter) this.eventSink).logTagged("OnAttachError", "");
        // Reports UNEXPECTED with sub-code -1, then shows whatever error display the current
        // session calls for.
        this.hub.tracker.reportStatus(ErrorCode.UNEXPECTED, -1);
        dispatchReadState(this.hub.sessionHolder.holder.holder);
    }

    @Override
    public final void onShow() {
        refreshFlow();
    }

    @Override
    public final void onHide() {
        this.view.onProgressEnd();
        this.view.onProgressEnd();
    }
}
