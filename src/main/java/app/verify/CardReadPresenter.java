/*
 * Presenter for the chip-reading screen of the identity-document flow, registered with its model
 * in five modes at construction. Dialog and reader callbacks first finish the view's progress,
 * then either post a state update or render the current error. startVerification, run on the
 * chip-processing worker through scheduleSetup, copies the screen arguments into the flow state,
 * picks a layout policy, validates them and then starts the session or records an error.
 * updateChipGuidance turns the flow state's stage and next stage into a per-document step event
 * and a reading status for the view. The apply*Step methods store each new step in the state and
 * report it to analytics, and renderCardState picks the info screen, chip dialog or error dialog
 * for a recorded error.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class CardReadPresenter implements DialogActions, ChipFlowListener {
    public final DebugLogger host;
    public final ErrorReporter navigator;
    public final ContextBundle2 model;
    public final ContextHolder settings;
    /**
     * Setup, read start, updates, PIN input and retry checks are posted here instead of running on
     * the caller's thread.
     */
    public final Dispatcher2 taskRunner = ProcessorRegistry.chipProcessing();
    /**
     * Receives every screen change; it is dereferenced without a null check, so it must be set
     * before any callback arrives.
     */
    public FaceEventListener pendingView;
    /**
     * Used only by quit, where it is cast to ChipVerificationActivity.
     */
    public ChipCommandMarker pendingState;

    public CardReadPresenter(DebugLogger host, ErrorReporter navigator, ContextBundle2 model, ContextHolder settings) {
        this.host = host;
        this.navigator = navigator;
        this.model = model;
        this.settings = settings;
        // Registers this presenter with the model in five roles, so the callbacks below reach it.
        model.setBackendMode(this);
        model.setTimerMode(this);
        model.setSessionMode(this);
        model.setCameraMode(this);
        model.setAudioMode(this);
    }

    /**
     * onPositive and startReading schedule an update; onNegative and stopReading render the camera
     * presenter's recorded error. All four finish the progress view first.
     */
    @Override
    public final void onPositive() {
        this.pendingView.onProgressFinished();
        scheduleUpdate();
    }

    @Override
    public final void onNegative() {
        this.pendingView.onProgressFinished();
        renderCardState(this.model.camera.presenter.state);
    }

    @Override
    public final void stopReading() {
        this.pendingView.onProgressFinished();
        renderCardState(this.model.camera.presenter.state);
    }

    @Override
    public final void startReading() {
        this.pendingView.onProgressFinished();
        scheduleUpdate();
    }

    /**
     * Posts startVerification on the chip-processing worker.
     */
    public final void scheduleSetup() {
        VerificationStep task = this::startVerification;
        this.taskRunner.post(task);
    }

    /**
     * Does anything only while the tracked state's stage is 1. It copies the screen arguments into
     * the state, then chooses the policy from the function's ordinal and the two capture flags.
     */
    public final void startVerification() {
        ChipDependencies2 timer = this.model.timer;
        FlowState state = timer.stateTracker.state;
        if (state.stage == 1) {
            ScreenArguments arguments = timer.sessionSource;
            state.sessionInfo = arguments;
            state.documentType = arguments.documentType;
            state.captureMode = arguments.verificationMethod;
            ChipVerifyMode function = arguments.function;
            boolean captureBack = arguments.isCaptureBack;
            boolean showReview = arguments.showReviewScreen;
            int ordinal = function.ordinal();
            LayoutHelper policy;
            // Ordinals 1 and 2 share one set of policies and ordinal 0 has its own; any other
            // ordinal throws UnsupportedOperationException before validation. Example: ordinal 0
            // with captureBack true and showReview false gives StandardBackStepPolicy, and ordinal
            // 2 with captureBack false gives CameraRotationMapper.
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2) {
                    throw new UnsupportedOperationException("Unknown type = " + function);
                }
                policy = captureBack ? showReview ? new ResultCodeMapper3() : new ExtendedBackStepPolicy() : new CameraRotationMapper();
            } else {
                policy = captureBack ? showReview ? new FaceParamMapper() : new StandardBackStepPolicy() : new ProtocolMapper();
            }
            state.policy = policy;
            // On success the state is marked validated and a SessionReadyTask is posted for the
            // card-storage presenter, which ends the method. Any BaseFlowException instead passes
            // an error code to onStepSuccess and falls through to the render below.
            try {
                // A method other than chip verification throws ClientCreateException, naming the
                // method and document type; the first catch maps it to INVALID_FUNCTION_ARGUMENT.
                if (VerificationChecks.isNotChipVerification(timer.sessionSource)) {
                    throw new ClientCreateException("invalid verification method : " + timer.sessionSource.verificationMethod + ", document type : " + timer.sessionSource.documentType);
                }
                VerificationChecks.validate(timer.sessionSource);
                timer.stateTracker.state.validated = true;
                CardReadPresenter presenter = timer.cardStorage.primaryImage;
                presenter.taskRunner.post(new SessionReadyTask(presenter));
                return;
            } catch (ClientCreateException e) {
                timer.stateTracker.onStepSuccess(ErrorCode.INVALID_FUNCTION_ARGUMENT);
            } catch (BaseFlowException he) {
                timer.stateTracker.onStepSuccess(he.detail);
            }
            // Reached only after a caught exception; it renders the error just recorded.
            CardReadPresenter presenter = timer.cardStorage.primaryImage;
            presenter.renderCardState(presenter.model.camera.presenter.state);
        }
    }

    /**
     * Restarts reading only when the resolved step is nonzero, is a second-explanation step and
     * the state is not consumed. The reading dialog is dismissed before the read start is queued.
     */
    public final void checkReadRetry() {
        FlowState state = this.model.camera.presenter.state;
        int step = state.resolveStep();
        if (step != 0 && ChipStepNames.isSecondExplanation(step) && !state.consumed) {
            this.pendingView.dismissReadingDialog();
            scheduleReadStart();
        }
    }

    public final void scheduleReadStart() {
        this.taskRunner.post(new ReadStartTask(this));
    }

    /**
     * Expects a recorded primary error, because its session is read without a null check. Reasons
     * of ordinal 10, 11 or 12 clear the error and refresh the guidance without starting a new
     * session. Any other reason, or a null one, resets the cache, refreshes the guidance and posts
     * a new SessionReadyTask.
     */
    public final void onCancelRequested() {
        FlowState state = this.model.camera.presenter.state;
        ErrorCode reason = state.primaryError.session;
        if (reason != null) {
            switch (reason.ordinal()) {
                case 10:
                case 11:
                case 12: {
                    state.primaryError = null;
                    FlowState resourceState = this.model.resources.stateTracker.state;
                    // The resource state moves to its policy's next index only when it has no
                    // error and its stage resolves to 2; a next index of 0 leaves nextStage
                    // unchanged.
                    if (resourceState.primaryError == null && StateMapper.resolve(resourceState.stage) == 2) {
                        int next = resourceState.policy.nextIndex(resourceState.nextStage);
                        if (next != 0) {
                            resourceState.nextStage = next;
                        }
                    }
                    this.model.resourceIndex.checkState();
                    updateChipGuidance(state);
                    return;
                }
                default:
                    break;
            }
        }
        this.model.cache.reset();
        updateChipGuidance(state);
        this.taskRunner.post(new SessionReadyTask(this));
    }

    public final void scheduleUpdate() {
        this.taskRunner.post(new VerificationStateHandler(this));
    }

    /**
     * A null request skips the PinInputApplier, but the update is scheduled in every case; with a
     * request, the applier is posted before the update.
     */
    public final void onStepChanged(StatusPair request) {
        if (request != null) {
            this.taskRunner.post(new PinInputApplier(this, request));
        }
        scheduleUpdate();
    }

    /**
     * Reports UNEXPECTED with subcode -1 to the scheduler before rendering, so the render sees the
     * error that the report records.
     */
    public final void onAttachError() {
        this.host.getClass();
        ((AnalyticsReporter) this.navigator).logTagged("OnAttachError", "");
        this.model.scheduler.notifyStatus(ErrorCode.UNEXPECTED, -1);
        renderCardState(this.model.camera.presenter.state);
    }

    /**
     * Sends one step event per document type (ordinals 0, 1, 2 and 19), then sets the reading
     * dialog. A null document type returns at once, so neither the step nor the dialog changes.
     */
    public final void updateChipGuidance(FlowState state) {
        IdDocumentType documentType = state.documentType;
        if (documentType == null) {
            return;
        }
        switch (documentType.ordinal()) {
            case 0: {
                DriverLicenseReadStep licenseStep;
                // In each document branch a stage that resolves to 0 or 1 gives the guideline.
                // Stage 2 picks from the next stage: 0 or 1 gives the guideline, 2 the PIN input,
                // 3 to 5 the first to third explanation, and 7 the capture guideline for ordinals
                // 2 and 19 only. Anything else gives null, and no event is sent.
                switch (StateMapper.resolve(state.stage)) {
                    case 0:
                    case 1:
                        licenseStep = DriverLicenseReadStep.CHIP_READING_GUIDELINE;
                        break;
                    case 2:
                        switch (StateMapper.resolve(state.nextStage)) {
                            case 0:
                            case 1:
                                licenseStep = DriverLicenseReadStep.CHIP_READING_GUIDELINE;
                                break;
                            case 2:
                                licenseStep = DriverLicenseReadStep.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                licenseStep = DriverLicenseReadStep.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                licenseStep = DriverLicenseReadStep.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                licenseStep = DriverLicenseReadStep.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            default:
                                licenseStep = null;
                                break;
                        }
                        break;
                    default:
                        licenseStep = null;
                        break;
                }
                if (licenseStep != null) {
                    this.pendingView.onDriverLicenseStateChanged(licenseStep);
                }
                break;
            }
            case 1: {
                MyNumberReadStep myNumberStep;
                switch (StateMapper.resolve(state.stage)) {
                    case 0:
                    case 1:
                        myNumberStep = MyNumberReadStep.CHIP_READING_GUIDELINE;
                        break;
                    case 2:
                        switch (StateMapper.resolve(state.nextStage)) {
                            case 0:
                            case 1:
                                myNumberStep = MyNumberReadStep.CHIP_READING_GUIDELINE;
                                break;
                            case 2:
                                myNumberStep = MyNumberReadStep.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                myNumberStep = MyNumberReadStep.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                myNumberStep = MyNumberReadStep.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                myNumberStep = MyNumberReadStep.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            default:
                                myNumberStep = null;
                                break;
                        }
                        break;
                    default:
                        myNumberStep = null;
                        break;
                }
                if (myNumberStep != null) {
                    this.pendingView.onMyNumberCardStateChanged(myNumberStep);
                }
                break;
            }
            case 2: {
                ResidenceCardReadStep residenceStep;
                switch (StateMapper.resolve(state.stage)) {
                    case 0:
                    case 1:
                        residenceStep = ResidenceCardReadStep.CHIP_READING_GUIDELINE;
                        break;
                    case 2:
                        switch (StateMapper.resolve(state.nextStage)) {
                            case 0:
                            case 1:
                                residenceStep = ResidenceCardReadStep.CHIP_READING_GUIDELINE;
                                break;
                            case 2:
                                residenceStep = ResidenceCardReadStep.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                residenceStep = ResidenceCardReadStep.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                residenceStep = ResidenceCardReadStep.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                residenceStep = ResidenceCardReadStep.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            // Example: with the stage at 2, a next stage resolving to 7 sends
                            // CHIP_CAPTURE_GUIDELINE here, while in the driver-license branch the
                            // same value gives null and nothing is sent.
                            case 7:
                                residenceStep = ResidenceCardReadStep.CHIP_CAPTURE_GUIDELINE;
                                break;
                            default:
                                residenceStep = null;
                                break;
                        }
                        break;
                    default:
                        residenceStep = null;
                        break;
                }
                if (residenceStep != null) {
                    this.pendingView.onResidenceCardStateChanged(residenceStep);
                }
                break;
            }
            case 19: {
                ProgressEvent progressEvent;
                switch (StateMapper.resolve(state.stage)) {
                    case 0:
                    case 1:
                        progressEvent = ProgressEvent.CHIP_READING_GUIDELINE;
                        break;
                    case 2:
                        switch (StateMapper.resolve(state.nextStage)) {
                            case 0:
                            case 1:
                                progressEvent = ProgressEvent.CHIP_READING_GUIDELINE;
                                break;
                            case 2:
                                progressEvent = ProgressEvent.CHIP_PIN_INPUT;
                                break;
                            case 3:
                                progressEvent = ProgressEvent.CHIP_READING_EXPLANATION_FIRST;
                                break;
                            case 4:
                                progressEvent = ProgressEvent.CHIP_READING_EXPLANATION_SECOND;
                                break;
                            case 5:
                                progressEvent = ProgressEvent.CHIP_READING_EXPLANATION_THIRD;
                                break;
                            case 7:
                                progressEvent = ProgressEvent.CHIP_CAPTURE_GUIDELINE;
                                break;
                            default:
                                progressEvent = null;
                                break;
                        }
                        break;
                    default:
                        progressEvent = null;
                        break;
                }
                if (progressEvent != null) {
                    this.pendingView.showStep(progressEvent);
                }
                break;
            }
            default:
                break;
        }
        // The status depends on the resolved step. A second-explanation step gives READ_START.
        // Step 6 gives READ_SUCCESS when the state is ready and READ_ERROR when an error is
        // recorded; otherwise it gives READ_WAITING_2 for document ordinals 2 and 19 and
        // READ_WAITING for the rest. Every other step, including 0, leaves the status null.
        ReadStatus readStatus = null;
        int resolveStep = state.resolveStep();
        if (resolveStep != 0) {
            IdDocumentType currentType = state.documentType;
            if (ChipStepNames.isSecondExplanation(resolveStep) || resolveStep == 6) {
                if (ChipStepNames.isSecondExplanation(resolveStep)) {
                    readStatus = ReadStatus.READ_START;
                } else if (resolveStep == 6) {
                    if (state.ready) {
                        readStatus = ReadStatus.READ_SUCCESS;
                    } else if (state.primaryError != null) {
                        readStatus = ReadStatus.READ_ERROR;
                    } else {
                        // documentType is non-null here because a null type returned at the top of
                        // the method.
                        int typeOrdinal = currentType.ordinal();
                        if (typeOrdinal != 2 && typeOrdinal != 19) {
                            readStatus = ReadStatus.READ_WAITING;
                        } else {
                            readStatus = ReadStatus.READ_WAITING_2;
                        }
                    }
                }
            }
        }
        if (readStatus != null) {
            readStatus.toString();
            this.host.getClass();
            this.pendingView.showReadingState(readStatus);
            return;
        }
        // With no status the reading dialog is dismissed instead of updated.
        this.pendingView.dismissReadingDialog();
    }

    /**
     * errorCode indexes ErrorCode.values() directly, so a value outside the enum's range throws
     * ArrayIndexOutOfBoundsException. The scheduler is notified first; guidance and the error view
     * are then drawn from the camera state, and the formatted code, or "IT99999" when no primary
     * error is recorded, is reported.
     */
    public final void onAuthResult(ErrorDetail detail) {
        Objects.toString(detail);
        this.host.getClass();
        this.pendingView.onProgressFinished();
        ErrorCode reason = ErrorCode.values()[detail.errorCode];
        this.model.scheduler.notifyStatus(reason, detail.subCode);
        FlowState state = this.model.camera.presenter.state;
        updateChipGuidance(state);
        renderCardState(state);
        ApduRequest captureState2 = state.primaryError;
        String str = captureState2 == null ? "IT99999" : ErrorCodeFormatter.format(captureState2, state.documentType);
        VerificationReporter.reportError(this.navigator, state.sessionInfo, str);
    }

    /**
     * Entering multi-window locks the state, which makes renderCardState return early, and shows a
     * warning. Leaving it posts a read-retry check and installs the crash handler.
     */
    public final void onMultiWindowChanged(boolean isInMultiWindow) {
        this.host.getClass();
        if (isInMultiWindow) {
            this.model.camera.presenter.state.locked = true;
            this.pendingView.showMultiWindowWarning();
            return;
        }
        VerificationStep task = this::checkReadRetry;
        this.taskRunner.post(task);
        this.pendingView.installCrashHandler();
    }

    /**
     * Each step is handled once per change: a step equal to the stored payloadData is ignored.
     * Ordinal 0 reports whether NFC is available, 1 the session start, 2 a timeout and 4 a cancel;
     * other ordinals are only stored.
     */
    public final void applyDriverLicenseStep(DriverLicenseReadStep w) {
        FlowState state = this.model.camera.presenter.state;
        if (!w.equals(state.payloadData)) {
            state.payloadData = w;
            ScreenArguments arguments = state.sessionInfo;
            switch (w.ordinal()) {
                case 0:
                    VerificationReporter.reportNfcState(this.navigator, arguments, NfcState.detect(this.settings.appContext) == NfcState.AVAILABLE);
                    return;
                case 1:
                    VerificationReporter.reportSessionStart(this.navigator, arguments);
                    return;
                case 2:
                    VerificationReporter.reportTimeout(this.navigator, arguments);
                    return;
                case 4:
                    VerificationReporter.reportCancel(this.navigator, arguments);
                    return;
                default:
                    return;
            }
        }
    }

    public final void applyMyNumberStep(MyNumberReadStep w) {
        FlowState state = this.model.camera.presenter.state;
        if (!w.equals(state.payloadData)) {
            state.payloadData = w;
            ScreenArguments arguments = state.sessionInfo;
            switch (w.ordinal()) {
                case 0:
                    VerificationReporter.reportNfcState(this.navigator, arguments, NfcState.detect(this.settings.appContext) == NfcState.AVAILABLE);
                    return;
                case 1:
                    VerificationReporter.reportSessionStart(this.navigator, arguments);
                    return;
                case 2:
                    VerificationReporter.reportTimeout(this.navigator, arguments);
                    return;
                case 4:
                    VerificationReporter.reportCancel(this.navigator, arguments);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Same as applyDriverLicenseStep, plus ordinal 5, which logs an event built with "61" and an
     * empty KPI list.
     */
    public final void applyProgressEvent(ProgressEvent w) {
        FlowState state = this.model.camera.presenter.state;
        if (!w.equals(state.payloadData)) {
            state.payloadData = w;
            ScreenArguments arguments = state.sessionInfo;
            switch (w.ordinal()) {
                case 0:
                    VerificationReporter.reportNfcState(this.navigator, arguments, NfcState.detect(this.settings.appContext) == NfcState.AVAILABLE);
                    return;
                case 1:
                    VerificationReporter.reportSessionStart(this.navigator, arguments);
                    return;
                case 2:
                    VerificationReporter.reportTimeout(this.navigator, arguments);
                    return;
                case 4:
                    VerificationReporter.reportCancel(this.navigator, arguments);
                    return;
                case 5: {
                    Quad transaction = SessionInfoFactory.createInfo(arguments, "61");
                    ArrayList list = new ArrayList<>();
                    String transactionId = transaction.toString();
                    ((AnalyticsReporter) this.navigator).logEvent(new EventPayload(transactionId, list));
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Matches applyProgressEvent case by case, including the ordinal 5 "61" event.
     */
    public final void applyResidenceCardStep(ResidenceCardReadStep w) {
        FlowState state = this.model.camera.presenter.state;
        if (!w.equals(state.payloadData)) {
            state.payloadData = w;
            ScreenArguments arguments = state.sessionInfo;
            switch (w.ordinal()) {
                case 0:
                    VerificationReporter.reportNfcState(this.navigator, arguments, NfcState.detect(this.settings.appContext) == NfcState.AVAILABLE);
                    return;
                case 1:
                    VerificationReporter.reportSessionStart(this.navigator, arguments);
                    return;
                case 2:
                    VerificationReporter.reportTimeout(this.navigator, arguments);
                    return;
                case 4:
                    VerificationReporter.reportCancel(this.navigator, arguments);
                    return;
                case 5: {
                    Quad transaction = SessionInfoFactory.createInfo(arguments, "61");
                    ArrayList list = new ArrayList<>();
                    String transactionId = transaction.toString();
                    ((AnalyticsReporter) this.navigator).logEvent(new EventPayload(transactionId, list));
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Draws nothing while the state is locked or has no primary error.
     */
    public final void renderCardState(FlowState state) {
        if (state.locked) {
            return;
        }
        ApduRequest captureStateVar = state.primaryError;
        if (captureStateVar == null) {
            return;
        }
        IdDocumentType documentType = state.documentType;
        ChipCardErrorCode kind;
        // Error ordinals 10 to 12 show a per-document info screen instead of a dialog, and they
        // read documentType without a null check. Example: ordinal 11 on document ordinal 19 gives
        // PERMANENT. An unlisted document type leaves kind null and falls through to the dialogs.
        switch (captureStateVar.session.ordinal()) {
            case 10:
            case 11:
            case 12:
                switch (documentType.ordinal()) {
                    case 0:
                        kind = ChipCardErrorCode.DRIVER_LICENSE;
                        break;
                    case 1:
                        kind = ChipCardErrorCode.MY_NUMBER_CARD;
                        break;
                    case 2:
                        kind = ChipCardErrorCode.RESIDENCE_CARD;
                        break;
                    case 19:
                        kind = ChipCardErrorCode.PERMANENT;
                        break;
                    default:
                        kind = null;
                        break;
                }
                break;
            default:
                kind = null;
                break;
        }
        if (kind != null) {
            this.pendingView.showInfo(kind);
            return;
        }
        // A resolved DialogType takes precedence over the generic error dialog, which is titled
        // with the error's name and worded with its description.
        DialogType detectErrorType = DialogType.resolve(state);
        if (detectErrorType != null) {
            this.pendingView.showChipDialog(detectErrorType);
            return;
        }
        ErrorType errorDialogInfo = ResultScreen.resolve(state);
        String str = captureStateVar.name;
        String str2 = captureStateVar.description;
        errorDialogInfo.title = str;
        errorDialogInfo.message = str2;
        this.pendingView.showErrorDialog(errorDialogInfo);
    }

    /**
     * The user quit (the quit dialog's confirmation, the screens' back): the activity finishes with
     * CANCEL, which ChipErrorMapper reports as a user cancel while no error is recorded.
     */
    public final void quit() {
        ChipVerificationActivity activity = (ChipVerificationActivity) this.pendingState;
        // pendingState must be the activity; the CANCEL result is applied on its UI thread.
        activity.runOnUiThread(new ChipFragmentRefresher(activity, ResultCode.CANCEL));
    }

    /**
     * Back (the system back and the header's back button) asks whether to quit.
     */
    public final void onBackPressed() {
        this.pendingView.showQuitDialog();
    }
}
