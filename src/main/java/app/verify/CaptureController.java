/*
 * Reacts to frame results and native callbacks during ID-document capture, and keeps a shared
 * VerificationState in step with the camera screen. onResult is the per-frame entry point: it logs
 * a possible screen timeout, derives every overlay, header, hint and progress update from the
 * current state and posts them to the fragment's activity, then dispatches on the state to
 * processSide, completion or upload. processSide runs one side of the card through margin
 * placement, crop and scale, quality analysis, best-frame selection, publishing and a capture-flow
 * step with analytics events. Error, progress and step callbacks all end in showError, while step
 * records found in the state are turned into dialogs by handleResult. The collaborators reached
 * through flowState and captureHub share the same state holders and image slots, so a stage sees
 * what an earlier stage in the same call wrote.
 */
package app.verify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.Objects;
import java.util.Random;

import app.result.CancelReason;

/**
 * Drives document capture for one screen. Every method casts view to CaptureFragment, and
 * onResult, onCancel and finishSession call listener, so both must be set before any callback
 * arrives. UI changes are always posted through the fragment's activity, and are dropped when the
 * fragment has none.
 */
public final class CaptureController implements ResultListener2, ProgressCallback {
    public final SchedulerProvider lock = ProcessorRegistry.imageProcessing(1);
    /**
     * Gives onResult and onCancel their collaborators: the timeout checker, state store, task
     * queue, frame counter, timer, exit logger, state hub and device config all come from here.
     */
    public final CaptureUseCases flowState;
    public final FrameAnalyzer timeSource;
    /**
     * Set from the constructor's onFacePresentListener argument; onResult reads its
     * currentGeometry().guideRect to place the crop overlay.
     */
    public final ChipLayoutState frameSource;
    public final StoreHolder bitmapHelper;
    /**
     * Set from the constructor's timeChecker argument; reportCaptureStatus takes the phase that
     * selects its event code from here, along with the total and phase elapsed times.
     */
    public final ConfigHolder9 frameTimer;
    /**
     * Not injected: the constructor builds it from the error reporter through
     * ChipDispatcherProvider.getHandler. The completion branch of onResult removes its pending
     * timeout callback and then cancels it.
     */
    public final ReadyStateSender timeoutHandler;
    /**
     * reportCaptureStatus turns the three metric levels held here into category codes and level
     * texts.
     */
    public final CardImageAnalyzer statusReporter;
    public final PermissionUtil sessionStore;
    /**
     * Holds the stages processSide calls in a fixed order (frameProcessor, resultProcessor,
     * imageSelector, imagePublisher and one reporter per side), plus the submitter that onResult
     * uses when the state asks for upload.
     */
    public final HttpPostTask captureHub;
    /**
     * Its paths hold the images picked for each side; in a card-capture state onResult shows the
     * fourth, fifth or output slot in the review screen.
     */
    public final PaintController resultCache;
    public final DebugLogger logger;
    /**
     * Takes log, KPI and event entries through a cast to AnalyticsReporter, so the instance passed
     * in must be that type or each report throws ClassCastException.
     */
    public final ErrorReporter analytics;
    // View
    public MarkerInterface5 view;
    /**
     * Receives OK from onResult's completion branch, and CANCEL from both onCancel and
     * finishSession.
     */
    public MrzCallback listener;

    /**
     * Stores each collaborator under a field name that differs from some parameter names:
     * onFacePresentListener goes to frameSource, cropInfo to timeSource, timeChecker to frameTimer
     * and reporter to analytics. The only derived field is timeoutHandler. view and listener are
     * left null and have to be assigned afterwards.
     */
    public CaptureController(
        ChipLayoutState onFacePresentListener,
        FrameAnalyzer cropInfo,
        StoreHolder bitmapHelper,
        ConfigHolder9 timeChecker,
        CardImageAnalyzer statusReporter,
        PaintController resultCache,
        PermissionUtil sessionStore,
        CaptureUseCases flowState,
        HttpPostTask captureHub,
        DebugLogger logger,
        ErrorReporter reporter) {
        this.frameSource = onFacePresentListener;
        this.timeSource = cropInfo;
        this.bitmapHelper = bitmapHelper;
        this.frameTimer = timeChecker;
        this.statusReporter = statusReporter;
        this.resultCache = resultCache;
        this.sessionStore = sessionStore;
        this.flowState = flowState;
        this.captureHub = captureHub;
        this.logger = logger;
        this.analytics = reporter;
        this.timeoutHandler = ChipDispatcherProvider.getHandler(reporter);
    }

    /**
     * Logs the exception under the name ErrorCodeMapper gives the error code, then opens the
     * generic ERROR dialog whatever the code was.
     */
    @Override
    public final void onError(int error, Exception e) {
        Objects.toString(e);
        logger.getClass();
        ((AnalyticsReporter) analytics).logException(ErrorCodeMapper.errorName(error), e);
        showError(ErrorType.ERROR);
    }

    /**
     * Treats the value as a native error code rather than as progress. It is logged under the name
     * for code 4 with the text "nativeErrorCode: " plus the value, so 7 is logged as
     * "nativeErrorCode: 7", and then the generic ERROR dialog opens.
     */
    @Override
    public final void onProgress(int progress) {
        logger.getClass();
        ((AnalyticsReporter) analytics).logTagged(ErrorCodeMapper.errorName(4), StringAppender.concatInt("nativeErrorCode: ", progress));
        showError(ErrorType.ERROR);
    }

    /**
     * Logs the code's name with empty text, then picks the dialog type from the code's StateMapper
     * ordinal.
     */
    @Override
    public final void onStep(int code) {
        logger.getClass();
        ((AnalyticsReporter) analytics).logTagged(ErrorCodeMapper.errorName(code), "");
        ErrorType type = ErrorType.ERROR;
        // Codes whose StateMapper ordinal is 0, 1 or 2 become UNSUPPORTED_DEVICE_ERROR. Every
        // other code keeps the generic ERROR set just above.
        switch (StateMapper.ordinal(code)) {
            case 0:
            case 1:
            case 2:
                type = ErrorType.UNSUPPORTED_DEVICE_ERROR;
                break;
        }
        showError(type);
    }

    /**
     * Handles one frame result in this order: flag the preview as closing, log a screen timeout,
     * post guide and overlay updates, refill the progress record and post the frame, header, text
     * and progress updates, show or close review, post the hint, dispatch on state, then advance
     * the tracker and resume capture. No branch returns early, so the last two steps run on every
     * call, including after completion or the start of an upload.
     */
    @Override
    public final void onResult(FrameQueue countObserver) {
        Camera2Controller previewController = ((CaptureFragment) view).previewController;
        // The flag is written while holding the controller's monitor, which orders the write with
        // any other block that synchronizes on the same controller.
        synchronized (previewController) {
            previewController.closing = true;
        }
        // Timeout accounting runs only while the state holds no verification step record and the
        // DOCUMENT target is enabled in the scan filter.
        TimeoutChecker timer = flowState.timeoutChecker;
        timer.getClass();
        try {
            if (timer.failureHandler.state.verificationStep == null) {
                ScanFilter filter = timer.filter;
                if (((DefaultScanFilter) filter).isEnabled(ScanTarget.DOCUMENT)) {
                    timer.failureHandler.onStateChanged(VerificationErrorCode.SCREEN_TIMEOUT);
                    // Reports SCREEN_TIMEOUT first, then logs an event only if that leaves the
                    // state at 3.
                    if (timer.failureHandler.state.state == 3) {
                        int code = StateMapper.ordinal(timer.timer.phase());
                        // Maps the timer phase's ordinal to an event code: 0 gives 3, 1 gives 6, 2
                        // gives 10, 3 gives 14, and any other ordinal gives 0, which logs nothing.
                        // For example, a phase with ordinal 2 is logged as event 10.
                        int errorCode = code != 0 ? (code != 1 ? (code != 2 ? (code != 3 ? 0 : 14) : 10) : 6) : 3;
                        if (errorCode != 0) {
                            VerificationState state = timer.failureHandler.state;
                            EntrySource entry = EntrySource.of(state.documentType, state.captureMode);
                            // EntrySource.of returns null for a document type and capture mode
                            // pair it has no entry for, and in that case no event is logged.
                            if (entry != null) {
                                ErrorReporter sink = timer.eventSink;
                                long now = System.currentTimeMillis();
                                long total = timer.timer.totalElapsed();
                                long elapsed = timer.timer.phaseElapsed();
                                timer.settings.config.getClass();
                                // Every event built in this class passes (int) 15L as the fourth
                                // timing value.
                                EventTimings timings = new EventTimings(now, total, elapsed, (int) 15L, entry.code);
                                VerificationEvent event = new VerificationEvent(errorCode, timings);
                                ((AnalyticsReporter) sink).logEvent(event);
                            }
                        }
                    }
                }
            }
        } catch (CaptureException e) {
            // A CaptureException thrown by any step above is reported as UNEXPECTED instead of
            // being propagated, so the UI work below still runs for this frame.
            timer.failureHandler.onStateError(VerificationErrorCode.UNEXPECTED, e);
        }
        // Fetched once and reused for the review, hint and dispatch steps further down. When
        // closing is set only this guide block is skipped, and the rest of the method still runs.
        VerificationState s = flowState.stateStore.holder.state;
        if (!s.closing) {
            LivenessStepRecord record = s.verificationStep;
            // If a step record exists it goes to handleResult, and none of the diagonal or crop
            // overlay updates below are posted.
            if (record != null) handleResult(record);
            else {
                // On the diagonal step, capture flow 1 hides views and flow 7 shows them. Both
                // checks run, but at most one can match.
                if (s.isDiagonalStep() && s.diagonalProgress.cardCaptureFlow == 1) {
                    CaptureFragment fragment = (CaptureFragment) view;
                    HideViewsTask task = new HideViewsTask(fragment);
                    Activity activity = fragment.getActivity();
                    if (activity != null) activity.runOnUiThread(task);
                }
                if (s.isDiagonalStep() && s.diagonalProgress.cardCaptureFlow == 7) {
                    CaptureFragment fragment = (CaptureFragment) view;
                    ViewShowAction task = new ViewShowAction(fragment);
                    Activity activity = fragment.getActivity();
                    if (activity != null) activity.runOnUiThread(task);
                }
                DocumentKind kind = null;
                // The hand toast is chosen only at diagonal flow 5. Document-type ordinals 19, 0,
                // 1, 2 and 3 each pick a kind; any other ordinal leaves kind null and no toast is
                // posted.
                if (s.isDiagonalStep() && s.diagonalProgress.cardCaptureFlow == 5) {
                    switch (s.documentType.ordinal()) {
                        case 19:
                            kind = DocumentKind.PERMANENT;
                            break;
                        case 0:
                            kind = DocumentKind.DRIVER_LICENCE;
                            break;
                        case 1:
                            kind = DocumentKind.MY_NUMBER_CARD;
                            break;
                        case 2:
                            kind = DocumentKind.RESIDENCE;
                            break;
                        case 3:
                            kind = DocumentKind.DRIVING_HISTORY_CARD;
                            break;
                    }
                }
                if (kind != null) {
                    CaptureFragment fragment = (CaptureFragment) view;
                    DocumentHandToastPresenter animator = new DocumentHandToastPresenter(fragment, kind);
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    if (activity != null) activity.runOnUiThread(new UiThreadTask(animator, activity));
                }
                // A null guide rect skips both crop overlay updates.
                CropRectData data = frameSource.currentGeometry().guideRect;
                if (data != null) {
                    int variant = s.state;
                    // Compares the raw state values 3 and 11, with flow 4 on the matching side,
                    // and posts the crop overlay with false. The diagonal step at flow 7 posts the
                    // same overlay with true.
                    if ((variant == 3 && s.frontProgress.cardCaptureFlow == 4) || (variant == 11 && s.backProgress.cardCaptureFlow == 4)) {
                        MarkerInterface5 viewRef = view;
                        RectF rectF = data.toRectF();
                        CaptureFragment fragment = (CaptureFragment) viewRef;
                        CropUpdateRunnable updater = new CropUpdateRunnable(fragment, false, rectF);
                        Activity activity = fragment.getActivity();
                        if (activity != null) activity.runOnUiThread(updater);
                    } else if (s.isDiagonalStep() && s.diagonalProgress.cardCaptureFlow == 7) {
                        MarkerInterface5 viewRef = view;
                        RectF rectF = data.toRectF();
                        CaptureFragment fragment = (CaptureFragment) viewRef;
                        CropUpdateRunnable updater = new CropUpdateRunnable(fragment, true, rectF);
                        Activity activity = fragment.getActivity();
                        if (activity != null) activity.runOnUiThread(updater);
                    }
                }
            }
        }
        // The shared progress record is cleared and refilled on every call, so step, total and
        // documentType describe only the current state and nothing is kept from an earlier frame.
        TaskQueueHolder taskHolder = flowState.taskQueue;
        ProgressState progress = taskHolder.queue;
        progress.step = 0;
        progress.total = 0;
        progress.documentType = null;
        VerificationState s1 = taskHolder.source.state;
        progress.documentType = s1.documentType;
        int front = s1.frontProgress.cardCaptureFlow;
        int diagonal = s1.diagonalProgress.cardCaptureFlow;
        int back = s1.backProgress.cardCaptureFlow;
        // Derives the step code from the state's ordinal: 0 gives 1; 2 maps front flow ordinals 4,
        // 10, 7, 8 to 2, 5, 3, 4; 6 maps diagonal ones to 10, 13, 11, 12; 10 maps back ones to 6,
        // 9, 7, 8; 16 gives 14. Anything else stays 0. For example, state ordinal 10 with back
        // flow ordinal 7 gives 7.
        int switchExpr = StateMapper.ordinal(s1.state);
        int code2 = 0;
        if (switchExpr != 0) {
            if (switchExpr == 2) {
                switch (StateMapper.ordinal(front)) {
                    case 4:
                        code2 = 2;
                        break;
                    case 10:
                        code2 = 5;
                        break;
                    case 7:
                        code2 = 3;
                        break;
                    case 8:
                        code2 = 4;
                        break;
                }
            } else if (switchExpr == 6) {
                switch (StateMapper.ordinal(diagonal)) {
                    case 4:
                        code2 = 10;
                        break;
                    case 10:
                        code2 = 13;
                        break;
                    case 7:
                        code2 = 11;
                        break;
                    case 8:
                        code2 = 12;
                        break;
                }
            } else if (switchExpr == 10) {
                switch (StateMapper.ordinal(back)) {
                    case 4:
                        code2 = 6;
                        break;
                    case 10:
                        code2 = 9;
                        break;
                    case 7:
                        code2 = 7;
                        break;
                    case 8:
                        code2 = 8;
                        break;
                }
            } else if (switchExpr == 16) {
                code2 = 14;
            }
        } else {
            code2 = 1;
        }
        taskHolder.queue.step = code2;
        // total keeps 2 while a step record exists. Without one, state ordinals 1 and 16 give 2,
        // 14 gives 1, and all others give 0.
        int switchExpr2 = 2;
        if (s1.verificationStep == null) {
            switch (StateMapper.ordinal(s1.state)) {
                case 1:
                case 16:
                    switchExpr2 = 2;
                    break;
                case 14:
                    switchExpr2 = 1;
                    break;
                default:
                    switchExpr2 = 0;
                    break;
            }
        }
        progress = taskHolder.queue;
        progress.total = switchExpr2;
        // Frame, header, text and progress updates are posted only while no step record exists.
        if (s1.verificationStep == null) {
            IdDocumentType documentType = progress.documentType;
            if (documentType != null) {
                // Each document type has its own indicator enum. Ordinals 19, 0, 1 and 2 write
                // into the fourth, first, second and third slot of the fragment's shared
                // DocumentFrameUpdater and null the other three; ordinal 3 posts a new
                // ModelBindingRunnable instead.
                switch (documentType.ordinal()) {
                    case 19: {
                        ChipFrameState display = null;
                        if (progress.step != 0) {
                            // Keys on StateMapper.ordinal of the step code: 1 and 2 give
                            // FRONT_OFF, 3 ON, 4 SUCCESS, 5 and 6 BACK_OFF, 7 ON, 8 SUCCESS, 9 and
                            // 10 DIAGONAL_OFF, 11 ON, 12 SUCCESS. Any other ordinal leaves the
                            // value null and nothing is posted.
                            switch (StateMapper.ordinal(progress.step)) {
                                case 1:
                                case 2:
                                    display = ChipFrameState.FRONT_OFF;
                                    break;
                                case 3:
                                    display = ChipFrameState.FRONT_ON;
                                    break;
                                case 4:
                                    display = ChipFrameState.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    display = ChipFrameState.BACK_OFF;
                                    break;
                                case 7:
                                    display = ChipFrameState.BACK_ON;
                                    break;
                                case 8:
                                    display = ChipFrameState.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    display = ChipFrameState.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    display = ChipFrameState.DIAGONAL_ON;
                                    break;
                                case 12:
                                    display = ChipFrameState.DIAGONAL_SUCCESS;
                                    break;
                            }
                        }
                        if (display != null) {
                            CaptureFragment fragment = (CaptureFragment) view;
                            DocumentFrameUpdater updater = fragment.eventLogger;
                            // The same updater instance is used again on every call, so all four
                            // slots and the view are rewritten before posting and no value from an
                            // earlier call or document type is left behind.
                            updater.frameView = fragment.frameView;
                            updater.firstState = null;
                            updater.secondState = null;
                            updater.thirdState = null;
                            updater.fourthState = display;
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(updater);
                        }
                        break;
                    }
                    case 0: {
                        // Uses the same ordinal table as above, with DocumentFrameState written to
                        // the first slot.
                        DocumentFrameState licenceState = null;
                        if (progress.step != 0) {
                            switch (StateMapper.ordinal(progress.step)) {
                                case 1:
                                case 2:
                                    licenceState = DocumentFrameState.FRONT_OFF;
                                    break;
                                case 3:
                                    licenceState = DocumentFrameState.FRONT_ON;
                                    break;
                                case 4:
                                    licenceState = DocumentFrameState.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    licenceState = DocumentFrameState.BACK_OFF;
                                    break;
                                case 7:
                                    licenceState = DocumentFrameState.BACK_ON;
                                    break;
                                case 8:
                                    licenceState = DocumentFrameState.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    licenceState = DocumentFrameState.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    licenceState = DocumentFrameState.DIAGONAL_ON;
                                    break;
                                case 12:
                                    licenceState = DocumentFrameState.DIAGONAL_SUCCESS;
                                    break;
                            }
                        }
                        if (licenceState != null) {
                            CaptureFragment fragment = (CaptureFragment) view;
                            DocumentFrameUpdater updater = fragment.eventLogger;
                            updater.frameView = fragment.frameView;
                            updater.firstState = licenceState;
                            updater.secondState = null;
                            updater.thirdState = null;
                            updater.fourthState = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(updater);
                        }
                        break;
                    }
                    case 1: {
                        // My Number cards have no back side
                        IndicatorState indicator = null;
                        // Back ordinals 5 to 8 fall to default here and post nothing.
                        if (progress.step != 0) {
                            switch (StateMapper.ordinal(progress.step)) {
                                case 1:
                                case 2:
                                    indicator = IndicatorState.FRONT_OFF;
                                    break;
                                case 3:
                                    indicator = IndicatorState.FRONT_ON;
                                    break;
                                case 4:
                                    indicator = IndicatorState.FRONT_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    indicator = IndicatorState.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    indicator = IndicatorState.DIAGONAL_ON;
                                    break;
                                case 12:
                                    indicator = IndicatorState.DIAGONAL_SUCCESS;
                                    break;
                                default:
                                    indicator = null;
                                    break;
                            }
                        }
                        if (indicator != null) {
                            CaptureFragment fragment = (CaptureFragment) view;
                            DocumentFrameUpdater updater = fragment.eventLogger;
                            updater.frameView = fragment.frameView;
                            updater.firstState = null;
                            updater.secondState = indicator;
                            updater.thirdState = null;
                            updater.fourthState = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(updater);
                        }
                        break;
                    }
                    case 2: {
                        // Residence cards use GuidanceStep and the third slot, with the full
                        // front, back and diagonal table.
                        GuidanceStep residenceState = null;
                        if (progress.step != 0) {
                            switch (StateMapper.ordinal(progress.step)) {
                                case 1:
                                case 2:
                                    residenceState = GuidanceStep.FRONT_OFF;
                                    break;
                                case 3:
                                    residenceState = GuidanceStep.FRONT_ON;
                                    break;
                                case 4:
                                    residenceState = GuidanceStep.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    residenceState = GuidanceStep.BACK_OFF;
                                    break;
                                case 7:
                                    residenceState = GuidanceStep.BACK_ON;
                                    break;
                                case 8:
                                    residenceState = GuidanceStep.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    residenceState = GuidanceStep.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    residenceState = GuidanceStep.DIAGONAL_ON;
                                    break;
                                case 12:
                                    residenceState = GuidanceStep.DIAGONAL_SUCCESS;
                                    break;
                            }
                        }
                        if (residenceState != null) {
                            CaptureFragment fragment = (CaptureFragment) view;
                            DocumentFrameUpdater updater = fragment.eventLogger;
                            updater.frameView = fragment.frameView;
                            updater.firstState = null;
                            updater.secondState = null;
                            updater.thirdState = residenceState;
                            updater.fourthState = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(updater);
                        }
                        break;
                    }
                    case 3: {
                        DocumentFrameState historyState = null;
                        if (progress.step != 0) {
                            switch (StateMapper.ordinal(progress.step)) {
                                case 1:
                                case 2:
                                    historyState = DocumentFrameState.FRONT_OFF;
                                    break;
                                case 3:
                                    historyState = DocumentFrameState.FRONT_ON;
                                    break;
                                case 4:
                                    historyState = DocumentFrameState.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    historyState = DocumentFrameState.BACK_OFF;
                                    break;
                                case 7:
                                    historyState = DocumentFrameState.BACK_ON;
                                    break;
                                case 8:
                                    historyState = DocumentFrameState.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    historyState = DocumentFrameState.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    historyState = DocumentFrameState.DIAGONAL_ON;
                                    break;
                                case 12:
                                    historyState = DocumentFrameState.DIAGONAL_SUCCESS;
                                    break;
                            }
                        }
                        if (historyState != null) {
                            CaptureFragment fragment = (CaptureFragment) view;
                            // Builds a fresh runnable for each update instead of reusing the
                            // fragment's shared updater.
                            Runnable runnable = new ModelBindingRunnable(fragment, historyState);
                            Activity activity = fragment.getActivity();
                            if (activity != null) activity.runOnUiThread(runnable);
                        }
                        break;
                    }
                }
            }
            // The header changes only at step ordinals 1, 5 and 9, the first code for the front,
            // back and diagonal. The back case has no entry for document ordinal 1, so that type
            // gets no back header.
            CardKind cardKind = null;
            if (progress.step != 0) {
                switch (StateMapper.ordinal(progress.step)) {
                    case 1:
                        switch (progress.documentType.ordinal()) {
                            case 19:
                                cardKind = CardKind.PERMANENT_FRONT;
                                break;
                            case 0:
                                cardKind = CardKind.DRIVER_LICENSE_FRONT;
                                break;
                            case 1:
                                cardKind = CardKind.MY_NUMBER_CARD_FRONT;
                                break;
                            case 2:
                                cardKind = CardKind.RESIDENCE_CARD_FRONT;
                                break;
                            case 3:
                                cardKind = CardKind.DRIVING_HISTORY_CARD_FRONT;
                                break;
                        }
                        break;
                    case 5:
                        switch (progress.documentType.ordinal()) {
                            case 0:
                                cardKind = CardKind.DRIVER_LICENSE_BACK;
                                break;
                            case 19:
                                cardKind = CardKind.PERMANENT_BACK;
                                break;
                            case 2:
                                cardKind = CardKind.RESIDENCE_CARD_BACK;
                                break;
                            case 3:
                                cardKind = CardKind.DRIVING_HISTORY_CARD_BACK;
                                break;
                        }
                        break;
                    case 9:
                        switch (progress.documentType.ordinal()) {
                            case 19:
                                cardKind = CardKind.PERMANENT_DIAGONAL;
                                break;
                            case 0:
                                cardKind = CardKind.DRIVER_LICENSE_DIAGONAL;
                                break;
                            case 1:
                                cardKind = CardKind.MY_NUMBER_CARD_DIAGONAL;
                                break;
                            case 2:
                                cardKind = CardKind.RESIDENCE_CARD_DIAGONAL;
                                break;
                            case 3:
                                cardKind = CardKind.DRIVING_HISTORY_CARD_DIAGONAL;
                                break;
                        }
                        break;
                }
            }
            if (cardKind != null) {
                CaptureFragment fragment = (CaptureFragment) view;
                // The fragment's shared header updater is reused: its view and state are
                // reassigned before each post.
                DocumentHeaderUpdater updater = fragment.tracker;
                updater.headerView = fragment.headerView;
                updater.state = cardKind;
                Activity activity = fragment.getActivity();
                if (activity != null) activity.runOnUiThread(updater);
            }
            // The animated side text is chosen only for front (1) and back (5) ordinals; a
            // diagonal step leaves face null.
            CardFaceKind face = null;
            if (progress.step != 0) {
                IdDocumentType documentType2 = progress.documentType;
                switch (StateMapper.ordinal(progress.step)) {
                    case 1:
                        switch (documentType2.ordinal()) {
                            case 19:
                                face = CardFaceKind.PERMANENT_FRONT;
                                break;
                            case 0:
                                face = CardFaceKind.DRIVER_LICENSE_FRONT;
                                break;
                            case 1:
                                face = CardFaceKind.MY_NUMBER_CARD_FRONT;
                                break;
                            case 2:
                                face = CardFaceKind.RESIDENCE_CARD_FRONT;
                                break;
                            case 3:
                                face = CardFaceKind.DRIVING_HISTORY_CARD_FRONT;
                                break;
                        }
                        break;
                    case 5:
                        switch (documentType2.ordinal()) {
                            case 0:
                                face = CardFaceKind.DRIVER_LICENSE_BACK;
                                break;
                            case 19:
                                face = CardFaceKind.PERMANENT_BACK;
                                break;
                            case 2:
                                face = CardFaceKind.RESIDENCE_CARD_BACK;
                                break;
                            case 3:
                                face = CardFaceKind.DRIVING_HISTORY_CARD_BACK;
                                break;
                        }
                        break;
                }
            }
            if (face != null) {
                CaptureFragment fragment = (CaptureFragment) view;
                AnimatedTextUpdater animator = new AnimatedTextUpdater(fragment, face);
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                if (activity != null)
                    activity.runOnUiThread(new UiThreadTask(animator, activity));
            }
            // The switch is skipped when total is 0. Ordinal 0 shows the progress indicator,
            // ordinal 1 hides it, and any other value changes nothing.
            if (progress.total != 0) {
                switch (StateMapper.ordinal(progress.total)) {
                    case 0:
                        ((CaptureFragment) view).showProgressAsync();
                        break;
                    case 1:
                        ((CaptureFragment) view).hideProgressAsync();
                        break;
                }
            }
        }
        int reviewPhase = s.state;
        // In a card-capture state the chosen image is shown for review: ordinal 3 uses fourth, 7
        // uses fifth and 11 uses output. Any other ordinal throws IllegalStateException, so
        // isCardCaptureState and these three cases have to accept the same states.
        if (CaptureStates.isCardCaptureState(reviewPhase)) {
            ThreeWayRouter imageSet = resultCache.paths;
            RotatableBitmap fullBitmap;
            switch (StateMapper.ordinal(reviewPhase)) {
                case 3:
                    fullBitmap = imageSet.fourth;
                    break;
                case 7:
                    fullBitmap = imageSet.fifth;
                    break;
                case 11:
                    fullBitmap = imageSet.output;
                    break;
                default:
                    throw new IllegalStateException("This is Bug");
            }
            // Shuts the camera down before the review opens: the camera is closed, the preview is
            // paused, the background thread is stopped and the settings holder is notified, in
            // that order.
            Camera2Controller preview = ((CaptureFragment) view).previewController;
            preview.closeCamera();
            preview.paused = true;
            preview.backgroundThread.stop();
            preview.settingsHolder.onStarted();
            MarkerInterface5 viewRef = view;
            Bitmap full = fullBitmap.bitmap;
            ((CaptureFragment) viewRef).showReview(full);
        } else if (s.reviewShown) {
            ((CaptureFragment) view).closeReviewScreen();
            // Clearing the flag means closeReviewScreen runs once per shown review, not on every
            // later frame.
            s.reviewShown = false;
        }
        CardCaptureState current = null;
        // Only the detecting states 2, 6 and 10 pick a side's progress for the hint. Every other
        // state leaves current null and the hint becomes GONE.
        switch (StateMapper.ordinal(s.state)) {
            case 2:
                current = s.frontProgress;
                break;
            case 6:
                current = s.diagonalProgress;
                break;
            case 10:
                current = s.backProgress;
                break;
        }
        GuideHint hint;
        // At flow 8 the hint follows the issue: 6 gives HAS_LIGHTINGS, 5 TOO_DARK, 7 BLURRED, and
        // any other value REQUEST_POSITION_ADJUSTMENT. For example, issue 5 shows TOO_DARK.
        if (current != null && current.cardCaptureFlow == 8) {
            int issue = current.issue;
            hint = issue == 6 ? GuideHint.HAS_LIGHTINGS
                    : issue == 5 ? GuideHint.TOO_DARK : issue == 7 ? GuideHint.BLURRED : GuideHint.REQUEST_POSITION_ADJUSTMENT;
        } else {
            hint = GuideHint.GONE;
        }
        CaptureFragment fragment = (CaptureFragment) view;
        // The hint is posted on every call, GONE included, so a hint left from an earlier frame is
        // cleared once the flow moves on.
        ChipTextUpdater hintUpdater = fragment.reporter;
        hintUpdater.textView = fragment.hintText;
        hintUpdater.model = hint;
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(hintUpdater);
        // Ordinals 2, 6 and 10 send the frame through processSide for the front, diagonal and
        // back. Ordinal 16 ends the session with OK, and ordinal 14 starts the document upload.
        switch (StateMapper.ordinal(s.state)) {
            case 2:
                processSide(countObserver, CaptureSide.FRONT);
                break;
            case 6:
                processSide(countObserver, CaptureSide.DIAGONAL);
                break;
            case 10:
                processSide(countObserver, CaptureSide.BACK);
                break;
            case 16:
                // Before reporting OK the timeout callback is removed and cancelled, and the frame
                // counter and timer are reset, so no timeout can fire after completion.
                timeoutHandler.handler.removeCallbacks(timeoutHandler.timeoutCallback);
                timeoutHandler.cancel();
                flowState.frameCounter.clear();
                flowState.timer.reset();
                listener.onResult(ResultCode.OK);
                break;
            case 14:
                IdDocumentType documentType = s.documentType;
                CaptureMode mode = s.captureMode;
                // The KPI entry with request code 19 needs a document type, but the upload below
                // starts even when the type is null.
                if (documentType != null) {
                    VerifyIdRequest apiRequest = new VerifyIdRequest(19, documentType, mode);
                    NameValue details = apiRequest.toError(null);
                    ((AnalyticsReporter) analytics).logKpi(new ItemGroup("eventId", apiRequest.buildRequestKey(), details));
                }
                DocumentSubmitter vm = captureHub.submitter;
                ServiceRequests api = vm.api;
                SchedulerProvider scheduler = vm.workScheduler;
                SchedulerProvider resultScheduler = vm.resultScheduler;
                RequestStore store = vm.store;
                api.getClass();
                // Builds the submission on the submitter's store with a 1000 ms timeout, a retry
                // count of 60 and a RetryPolicy. Work is subscribed on the work scheduler and
                // results are delivered to a SubmitObserver on the result scheduler.
                SubmitCall apiClient = new SubmitCall(store);
                RequestFactoryBase task = new RequestObservable(apiClient);
                task.timeoutMillis = 1000L;
                task.retryCount = 60;
                task.errorHandler = new RetryPolicy();
                task.subscribeOn(scheduler)
                    .observeOn(resultScheduler)
                    .subscribe(new SubmitObserver(vm));
                break;
        }
        // Runs after every dispatch branch, so the tracker is asked to advance once per frame
        // result before capture resumes.
        flowState.stateHub.tracker.state.tryAdvance();
        view.getClass();
        ((CaptureFragment) view).resumeCapture();
    }

    /**
     * Reports the capture status only in state 3, and does so before the timer reset below so the
     * event still carries this session's phase and elapsed times. It then removes the pending
     * timeout, logs KPI code 5 with message SE80001, marks the capture result as a user cancel and
     * reports CANCEL.
     */
    public final void onCancel() {
        VerificationState s = flowState.stateStore.holder.state;
        if (s.state == 3) {
            reportCaptureStatus(s);
        }
        ErrorReporter2 config = flowState.deviceConfig;
        VerificationState s1 = config.stateHolder.state;
        ReadyStateSender task = config.handler;
        task.handler.removeCallbacks(task.timeoutCallback);
        IdDocumentType documentType = s1.documentType;
        CaptureMode mode = s1.captureMode;
        // The cancel KPI needs a document type; without one the cancel still goes ahead.
        if (documentType != null) {
            VerifyIdRequest apiRequest = new VerifyIdRequest(5, documentType, mode);
            ErrorReporter reporter = config.analytics;
            NameValue details = apiRequest.toError("SE80001");
            ((AnalyticsReporter) reporter).logKpi(new ItemGroup("eventId", apiRequest.buildRequestKey(), details));
        }
        ((CaptureState) config.view).reset();
        // The capture state is reset first and the cancel status and message are written after it,
        // so they are the values left on the state when the listener is called.
        CaptureState result = config.view;
        CaptureState captureResult = (CaptureState) result;
        captureResult.status = CancelReason.USER_CANCEL;
        captureResult.message = "SE80001";
        flowState.timer.reset();
        listener.onResult(ResultCode.CANCEL);
    }

    /**
     * Turns a step record into at most one screen. Ordinals 0, 1 and 3 to 10 map to a DialogType,
     * ordinal 2 opens the rejection screen, and every other ordinal becomes an ErrorType dialog
     * carrying the record's code and message. A record that already has hasError set is ignored.
     */
    public final void handleResult(LivenessStepRecord record) {
        if (record.hasError) return;
        VerificationErrorCode code = record.step;
        DialogType dialogType = null;
        switch (code.ordinal()) {
            case 0:
                dialogType = DialogType.FRONT_AND_DIAGONAL_NOT_MATCH;
                break;
            case 1:
                dialogType = DialogType.NO_FACE_DETECTED;
                break;
            case 3:
                dialogType = DialogType.DOCUMENT_QUALITY_CLOSE;
                break;
            case 4:
                dialogType = DialogType.DOCUMENT_QUALITY_CROPPED;
                break;
            case 5:
                dialogType = DialogType.DOCUMENT_QUALITY_SMALL;
                break;
            case 6:
                dialogType = DialogType.DOCUMENT_QUALITY_OCCLUDED;
                break;
            case 7:
                dialogType = DialogType.DOCUMENT_QUALITY_MANY_DOCUMENTS;
                break;
            case 8:
                dialogType = DialogType.DOCUMENT_QUALITY_LOW_QUALITY;
                break;
            case 9:
                dialogType = DialogType.DOCUMENT_QUALITY_UNDEFINED;
                break;
            case 10:
                dialogType = DialogType.NETWORK_ERROR;
                break;
        }
        if (dialogType != null) {
            CaptureFragment fragment = (CaptureFragment) view;
            FragmentLauncher.showDialogOnUiThread(fragment, new DialogOpener(dialogType));
            // The flag is set on the record reached through the fragment's presenter state, not on
            // the record parameter, so both are expected to be the same record.
            fragment.presenter.flowState.sessionHolder.sessionHolder.state.verificationStep.hasError = true;
            return;
        }
        ErrorDisplay display;
        VerificationErrorCode code2 = record.step;
        switch (code2.ordinal()) {
            case 2:
                display = ErrorDisplay.ERROR;
                break;
            default:
                display = null;
                break;
        }
        if (display != null) {
            VerificationState s = flowState.stateStore.holder.state;
            MarkerInterface5 viewRef = view;
            Hint hint = s.hint;
            ((CaptureFragment) viewRef).showRejection(display, hint);
            return;
        }
        ErrorType code3;
        switch (record.step.ordinal()) {
            // Ordinal 15 gives SCREEN_TIMEOUT, 16 TOKEN_EXPIRED, and 11, 12 and 24 MAINTENANCE.
            // Any other ordinal uses the generic ERROR dialog.
            case 15:
                code3 = ErrorType.SCREEN_TIMEOUT;
                break;
            case 16:
                code3 = ErrorType.TOKEN_EXPIRED;
                break;
            case 11:
            case 12:
            case 24:
                code3 = ErrorType.MAINTENANCE;
                break;
            default:
                code3 = ErrorType.ERROR;
                break;
        }
        String errorCode = record.errorCode;
        String errorMessage = record.errorMessage;
        // ErrorType values are enum constants, so this writes onto a single shared instance. The
        // code and message stay set on that constant until showError clears them for a call that
        // does not come from a record.
        code3.title = errorCode;
        code3.message = errorMessage;
        CaptureFragment fragment = (CaptureFragment) view;
        FragmentLauncher.showDialogOnUiThread(fragment, new AdditionalDataDialogLauncher(code3));
        fragment.presenter.flowState.sessionHolder.sessionHolder.state.verificationStep.hasError = true;
    }

    /**
     * Records the type's exit code, opens the error screen, and marks the current record, if any,
     * as handled. This is the common end of onError, onProgress and onStep.
     */
    public final void showError(ErrorType type) {
        // The exit code is recorded before the dialog is requested.
        flowState.exitLogger.onPermissionResult(type.code);
        // Cleared because ErrorType constants are shared, and handleResult may have left a
        // record's code and message on this one.
        type.title = null;
        type.message = null;
        CaptureFragment fragment = (CaptureFragment) view;
        FragmentLauncher.showDialogOnUiThread(fragment, new AdditionalDataDialogLauncher(type));
        LivenessStepRecord step = fragment.presenter.flowState.sessionHolder.sessionHolder.state.verificationStep;
        // Unlike handleResult, the record may be absent here, so the flag is set only when one
        // exists.
        if (step != null) step.hasError = true;
    }

    /**
     * Runs one side through a fixed pipeline: margin, crop and scale into the DetectionSource,
     * quality checks and result application, best-image selection, publishing, and the side's
     * capture-flow step with its KPI or event. Each stage reads the state from its own holder, so
     * a flow value changed by an earlier stage is seen by later stages in the same call.
     */
    public final void processSide(FrameQueue frame, CaptureSide side) {
        ChipFlowModule readFlow = (ChipFlowModule) flowState.chipFlow;
        VerificationState state = readFlow.readerState.state;
        Integer padding;
        paddingBlock:
        {
            // padding stays null unless the reader state is initialized, is in a detecting state
            // (ordinal 2, 6 or 10) with some side at flow 2, and the card session's region is set.
            if (state.initialized) {
                int phaseIndex = StateMapper.ordinal(state.state);
                if ((phaseIndex == 2 || phaseIndex == 6 || phaseIndex == 10)
                        && (state.frontProgress.cardCaptureFlow == 2 || state.backProgress.cardCaptureFlow == 2 || state.diagonalProgress.cardCaptureFlow == 2)) {
                    readFlow.dataLoader.getClass();
                    ImageRegion region = readFlow.cardSession.region();
                    regionBlock:
                    {
                        if (!region.isUnset()) {
                            readFlow.dataLoader.getClass();
                            int startX = region.minMargin;
                            CaptureMode mode = state.captureMode;
                            int padValue;
                            // Capture-mode ordinals 0 to 5 give the front and back a random margin
                            // and the diagonal the region's default margin. Ordinals 6 to 9 always
                            // use the default, and any other mode throws.
                            switch (mode.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5: {
                                    int sidePhase = StateMapper.ordinal(state.state);
                                    if (sidePhase != 2 && sidePhase != 10) {
                                        padValue = readFlow.cardSession.region().defaultMargin;
                                        break;
                                    }
                                    int endX = region.maxMargin;
                                    int size = endX - startX;
                                    // range too narrow for a random margin
                                    if (size < 20) break regionBlock;
                                    readFlow.reader.getClass();
                                    // nextInt(size) returns 0 to size minus 1, so the margin lies
                                    // in [minMargin, maxMargin). For example, min 40 and max 100
                                    // give size 60 and a margin from 40 to 99; min 40 and max 55
                                    // give size 15, which is too small, and no margin is posted.
                                    padValue = endX >= startX ? startX + new Random().nextInt(size) : startX;
                                    readFlow.dataLoader.getClass();
                                    readFlow.dataLoader.getClass();
                                    break;
                                }
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    padValue = readFlow.cardSession.region().defaultMargin;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + mode.label);
                            }
                            readFlow.dataLoader.getClass();
                            padding = padValue;
                            break paddingBlock;
                        }
                    }
                    readFlow.dataLoader.getClass();
                }
            }
            padding = null;
        }
        // The margin update is posted only when a value was chosen, so frames outside those
        // conditions leave the current margin alone.
        if (padding != null) {
            MarkerInterface5 viewRef = view;
            int paddingInt = padding;
            CaptureFragment fragment = (CaptureFragment) viewRef;
            ViewMarginUpdater updater = new ViewMarginUpdater(fragment, paddingInt);
            Activity activity = fragment.getActivity();
            if (activity != null) activity.runOnUiThread(updater);
        }
        FrameProcessingHolder frameProc = captureHub.frameProcessor;
        VerificationState s = frameProc.stateHolder.state;
        CardCaptureState detection = null;
        switch (StateMapper.ordinal(s.state)) {
            case 2:
                detection = s.frontProgress;
                break;
            case 6:
                detection = s.diagonalProgress;
                break;
            case 10:
                detection = s.backProgress;
                break;
        }
        // Frame decoding, cropping and scaling happen only while the current side's progress
        // reports detecting.
        if (detection != null && detection.isDetecting()) {
            ImageProcessor converter = frameProc.converter;
            RotatableBitmap converted = converter.decodeFrame(frame);
            converter.correctOrientation(converted);
            CropGeometry geom = frameProc.geometrySource.currentGeometry();
            // Converts preview coordinates to bitmap pixels. For example, a 1080 px wide frame
            // over a 540 px preview gives 2.0.
            float scale1 = converted.bitmap.getWidth() / (geom.previewWidth * 1.0F);
            CropRectData rect = geom.cropRect;
            // Without a crop rect nothing is written, and the DetectionSource keeps whatever the
            // last cropped frame left in it.
            if (rect != null) {
                RotatableBitmap cropped = frameProc.converter.cropFrame(converted, scale1, rect);
                ThreeWayRouter imageSet = frameProc.imageStore.paths;
                imageSet.second.setBitmap(cropped.bitmap, 0);
                frameProc.settings.config.getClass();
                // scale the crop to a width of 300 px
                float scale2 = 300 / (cropped.bitmap.getWidth() * 1.0F);
                RotatableBitmap scaled = frameProc.converter.scaleFrame(cropped, scale2);
                ThreeWayRouter imageSet1 = frameProc.imageStore.paths;
                imageSet1.third.setBitmap(scaled.bitmap, 0);
                ResultHolder2 results = frameProc.results;
                CropRectData cropData = geom.cropRect;
                CropRectData rectData = geom.guideRect;
                // The crop, the scaled card, both rects and both scales are published here; the
                // analyzer calls below read them from this source.
                DetectionSource source = results.results;
                source.trimResult = cropped;
                source.cardResult = scaled;
                source.trimFrameRect = cropData;
                source.cardFrameRect = rectData;
                source.scaleScreenToCapture = scale1;
                source.scaleCaptureToTfliteInput = scale2;
            }
        }
        ResultProcessor resultProc = captureHub.resultProcessor;
        VerificationState s2 = resultProc.stateHolder.state;
        CardCaptureState detection2 = null;
        switch (StateMapper.ordinal(s2.state)) {
            case 2:
                detection2 = s2.frontProgress;
                break;
            case 6:
                detection2 = s2.diagonalProgress;
                break;
            case 10:
                detection2 = s2.backProgress;
                break;
        }
        // Analysis depends on the document-type ordinal. 19 and 2 use checkByType only; 1 runs the
        // quality metrics inline; 0 and 3 use checkCandidate and analyzeImage. Any other ordinal
        // throws IllegalStateException.
        if (detection2 != null && detection2.isDetecting()) {
            DetectionSource source = resultProc.results.results;
            EntrySource entry = EntrySource.of(s2.documentType, s2.captureMode);
            int typeOrdinal = s2.documentType.ordinal();
            int detResult;
            resultBlock:
            {
                if (typeOrdinal != 19) {
                    double area;
                    PaintController sizeCfg;
                    if (typeOrdinal != 0) {
                        if (typeOrdinal == 1) {
                            CaptureSide frontSide = CaptureSide.FRONT;
                            // When the front side is in phase 3 and more than 15000 ms have passed
                            // in that phase, timeoutTime is stamped and event 11 is logged. This
                            // happens again on each later front frame while the condition holds.
                            if (side == frontSide && resultProc.timer.phase() == 3) {
                                long phaseTime = resultProc.timer.phaseElapsed();
                                resultProc.settings.config.getClass();
                                if (phaseTime > 15000L) {
                                    FrameTimer timer = resultProc.timer;
                                    TimerMarks marks = timer.marks;
                                    timer.clock.getClass();
                                    marks.timeoutTime = SystemClock.elapsedRealtime();
                                    ErrorReporter reporter = resultProc.reporter;
                                    long now = System.currentTimeMillis();
                                    long total = resultProc.timer.totalElapsed();
                                    long elapsed = resultProc.timer.phaseElapsed();
                                    resultProc.settings.config.getClass();
                                    VerificationEvent event = EntryFactory.createEntry(11, now, total, elapsed, (int) 15L, entry);
                                    ((AnalyticsReporter) reporter).logEvent(event);
                                }
                            }
                            CardImageAnalyzer analyzer = resultProc.analyzer;
                            resultProc.settings.config.getClass();
                            boolean inTimeoutPhase = resultProc.timer.phase() == 3;
                            analyzer.getClass();
                            int sideOrdinal = side.ordinal();
                            // On this path front frames use checkCandidate(4) and then the quality
                            // metrics, diagonal frames use checkPosition(4), and back frames give
                            // 0.
                            if (sideOrdinal != 0) {
                                if (sideOrdinal != 1) {
                                    detResult = 0;
                                } else {
                                    detResult = analyzer.checkPosition(4, source);
                                }
                            } else {
                                detResult = analyzer.checkCandidate(4, source);
                                if (detResult == 1) {
                                    float croppedWidth = source.trimResult.bitmap.getWidth();
                                    CropRectData cropRect = source.trimFrameRect;
                                    // Maps the card frame rect into the cropped bitmap and into
                                    // the scaled bitmap, using the ratio of each bitmap's width to
                                    // the trim rect's width.
                                    CropRectData croppedRect = CardImageAnalyzer.scaleRect(croppedWidth / (cropRect.width * 1.0F), cropRect, source.cardFrameRect);
                                    float scaledWidth = source.cardResult.bitmap.getWidth();
                                    CropRectData cropRect2 = source.trimFrameRect;
                                    CropRectData scaledRect = CardImageAnalyzer.scaleRect(scaledWidth / (cropRect2.width * 1.0F), cropRect2, source.cardFrameRect);
                                    Bitmap croppedBitmap = source.trimResult.bitmap;
                                    Marker6 bitmapSource = analyzer.bitmapFactory;
                                    bitmapSource.getClass();
                                    Bitmap.createBitmap(croppedBitmap, croppedRect.x, croppedRect.y, croppedRect.width, croppedRect.height, null, false);
                                    Bitmap scaledBitmap = source.cardResult.bitmap;
                                    Marker6 bitmapSource2 = analyzer.bitmapFactory;
                                    bitmapSource2.getClass();
                                    Bitmap cardBitmap = Bitmap.createBitmap(scaledBitmap, scaledRect.x, scaledRect.y, scaledRect.width, scaledRect.height, null, false);
                                    analyzer.settings.getClass();
                                    // only the inner 80 % of the card is analysed
                                    Bitmap inner = Bitmap.createBitmap(cardBitmap, (int) (cardBitmap.getWidth() * 0.1),
                                            (int) (cardBitmap.getHeight() * 0.1), (int) (cardBitmap.getWidth() * 0.8),
                                            (int) (cardBitmap.getHeight() * 0.8));
                                    int width = inner.getWidth();
                                    int height = inner.getHeight();
                                    int count = width * height;
                                    int[] pixels = new int[count];
                                    inner.getPixels(pixels, 0, width, 0, 0, width, height);
                                    // RawImage takes boxed pixels, so the int array from getPixels
                                    // is copied into an Integer array of the same length before
                                    // grayscale conversion.
                                    Integer[] boxed = new Integer[count];
                                    for (int p = 0; p < count; p++) {
                                        boxed[p] = pixels[p];
                                    }
                                    UnsignedByteArray matrix = ImageConverter.toGrayscale(new RawImage(width, height, boxed));
                                    double brightness = ImageQualityMetrics.meanLuminance(matrix);
                                    double glareRatio = ImageQualityMetrics.brightPixelRatio(matrix);
                                    double sharpness = ImageQualityMetrics.laplacianVariance(matrix);
                                    Coordinates glareStats = ImageQualityMetrics.saturationMetrics(matrix);
                                    int brightnessLevel;
                                    // Mean luminance below 0.43 is level 1, below 0.53 is level 2,
                                    // and anything higher is level 3. For example, 0.5 gives level
                                    // 2.
                                    if (brightness < 0.43) {
                                        brightnessLevel = 1;
                                    } else if (brightness < 0.53) {
                                        brightnessLevel = 2;
                                    } else {
                                        brightnessLevel = 3;
                                    }
                                    int sharpnessLevel;
                                    // Laplacian variance below 500 is level 1, below 2000 is level
                                    // 2, and anything higher is level 3. For example, 1200 gives
                                    // level 2.
                                    if (sharpness < 500.0) {
                                        sharpnessLevel = 1;
                                    } else if (sharpness < 2000.0) {
                                        sharpnessLevel = 2;
                                    } else {
                                        sharpnessLevel = 3;
                                    }
                                    int glareLevel;
                                    // Level 1 needs all three: bright ratio above 0.01, x above
                                    // 0.003 and y above 1.0. Level 2 needs a ratio above 0.005, or
                                    // x above 0.003 together with y above 1.0; anything else is
                                    // level 3. For example, ratio 0.007 with x 0.001 gives 2. The
                                    // non-short-circuit & and | evaluate every operand but give
                                    // the same booleans.
                                    if (glareRatio > 0.01 & ((Double) glareStats.x).doubleValue() > 0.003
                                            & ((Double) glareStats.y).doubleValue() > 1.0) {
                                        glareLevel = 1;
                                    } else {
                                        boolean ratioHigh = glareRatio > 0.005;
                                        boolean firstHigh = ((Double) glareStats.x).doubleValue() > 0.003;
                                        if ((((Double) glareStats.y).doubleValue() > 1.0 & firstHigh) | ratioHigh) {
                                            glareLevel = 2;
                                        } else {
                                            glareLevel = 3;
                                        }
                                    }
                                    // Sharpness is kept as the best-frame score, and the three
                                    // levels are kept for later reporting.
                                    analyzer.metricValue = sharpness;
                                    analyzer.firstMetricLevel = brightnessLevel;
                                    analyzer.secondMetricLevel = glareLevel;
                                    analyzer.thirdMetricLevel = sharpnessLevel;
                                    LevelNames.name(brightnessLevel);
                                    LevelNames.name(glareLevel);
                                    LevelNames.name(sharpnessLevel);
                                    // Checks brightness, glare and sharpness in that order, and
                                    // the first failure decides the result: 5, 6 or 7. A frame
                                    // that passes all three gives 1. Whether a level passes also
                                    // depends on whether the timer is in phase 3.
                                    if (!CardImageAnalyzer.isAcceptable(brightnessLevel, inTimeoutPhase)) {
                                        analyzer.logger.getClass();
                                        detResult = 5;
                                    } else if (!CardImageAnalyzer.isAcceptable(glareLevel, inTimeoutPhase)) {
                                        analyzer.logger.getClass();
                                        detResult = 6;
                                    } else if (!CardImageAnalyzer.isAcceptable(sharpnessLevel, inTimeoutPhase)) {
                                        analyzer.logger.getClass();
                                        detResult = 7;
                                    } else {
                                        analyzer.logger.getClass();
                                        detResult = 1;
                                    }
                                }
                            }
                            if (side == frontSide) {
                                int resultIndex = StateMapper.ordinal(detResult);
                                // A front frame whose result ordinal is 0, 4, 5 or 6 while the
                                // timer is in phase 2 stamps retryTime and logs event 7.
                                if ((resultIndex == 0 || resultIndex == 4 || resultIndex == 5 || resultIndex == 6) && resultProc.timer.phase() == 2) {
                                    FrameTimer timer = resultProc.timer;
                                    TimerMarks marks = timer.marks;
                                    timer.clock.getClass();
                                    marks.retryTime = SystemClock.elapsedRealtime();
                                    ErrorReporter reporter = resultProc.reporter;
                                    long now = System.currentTimeMillis();
                                    long total = resultProc.timer.totalElapsed();
                                    long elapsed = resultProc.timer.phaseElapsed();
                                    resultProc.settings.config.getClass();
                                    VerificationEvent event = EntryFactory.createEntry(7, now, total, elapsed, (int) 15L, entry);
                                    ((AnalyticsReporter) reporter).logEvent(event);
                                }
                                if (detResult == 1) {
                                    // A passing frame replaces the best frame only when its
                                    // sharpness is higher. For example, a stored 800 and a new
                                    // 1200 copies the second slot into current and records the
                                    // category codes, while 700 keeps the stored frame.
                                    double areaMy = resultProc.analyzer.metricValue;
                                    PaintController szController = resultProc.sizeConfig;
                                    if (areaMy > szController.ratio) {
                                        szController.ratio = areaMy;
                                        ThreeWayRouter szRouter = szController.paths;
                                        szRouter.current.setBitmap(szRouter.second.bitmap, 0);
                                        resultProc.sizeConfig.bestBrightness = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.firstMetricLevel);
                                        resultProc.sizeConfig.bestGlare = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.secondMetricLevel);
                                        resultProc.sizeConfig.bestSharpness = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.thirdMetricLevel);
                                    }
                                } else {
                                    // Any failing front frame resets the score to 0 and empties
                                    // current, so the best frame so far is dropped.
                                    PaintController szController = resultProc.sizeConfig;
                                    szController.ratio = 0.0;
                                    ThreeWayRouter szRouter = szController.paths;
                                    szRouter.getClass();
                                    szRouter.current = new RotatableBitmap();
                                }
                            }
                            break resultBlock;
                        }
                        if (typeOrdinal == 2) {
                            // Residence cards take their result from checkByType alone, with no
                            // timing events and no best-frame tracking.
                            CardImageAnalyzer var10 = resultProc.analyzer;
                            resultProc.settings.config.getClass();
                            detResult = var10.checkByType(side, source);
                            break resultBlock;
                        }
                        if (typeOrdinal != 3) {
                            throw new IllegalStateException("Unexpected value: " + s2.documentType);
                        }
                        // Driving-history cards follow the same flow as the ordinal-1 type, but
                        // use checkCandidate(2) and analyzeImage on the front, checkPosition(2) on
                        // the diagonal and checkCandidate(3) on the back.
                        CaptureSide frontSide = CaptureSide.FRONT;
                        if (side == frontSide && resultProc.timer.phase() == 3) {
                            long phaseTime = resultProc.timer.phaseElapsed();
                            resultProc.settings.config.getClass();
                            if (phaseTime > 15000L) {
                                FrameTimer timer = resultProc.timer;
                                TimerMarks marks = timer.marks;
                                timer.clock.getClass();
                                marks.timeoutTime = SystemClock.elapsedRealtime();
                                ErrorReporter reporter = resultProc.reporter;
                                long now = System.currentTimeMillis();
                                long total = resultProc.timer.totalElapsed();
                                long elapsed = resultProc.timer.phaseElapsed();
                                resultProc.settings.config.getClass();
                                VerificationEvent event = EntryFactory.createEntry(11, now, total, elapsed, (int) 15L, entry);
                                ((AnalyticsReporter) reporter).logEvent(event);
                            }
                        }
                        CardImageAnalyzer analyzer = resultProc.analyzer;
                        resultProc.settings.config.getClass();
                        boolean inTimeoutPhase = resultProc.timer.phase() == 3;
                        analyzer.getClass();
                        int sideOrdinal = side.ordinal();
                        if (sideOrdinal != 0) {
                            if (sideOrdinal != 1) {
                                if (sideOrdinal != 2) {
                                    detResult = 0;
                                } else {
                                    detResult = analyzer.checkCandidate(3, source);
                                }
                            } else {
                                detResult = analyzer.checkPosition(2, source);
                            }
                        } else {
                            detResult = analyzer.checkCandidate(2, source);
                            if (detResult == 1) {
                                detResult = analyzer.analyzeImage(source, inTimeoutPhase);
                            }
                        }
                        // Non-front sides skip the retry event and best-frame tracking.
                        if (side != frontSide) {
                            break resultBlock;
                        }
                        int resultIndex = StateMapper.ordinal(detResult);
                        if ((resultIndex == 0 || resultIndex == 4 || resultIndex == 5 || resultIndex == 6) && resultProc.timer.phase() == 2) {
                            FrameTimer timer = resultProc.timer;
                            TimerMarks marks = timer.marks;
                            timer.clock.getClass();
                            marks.retryTime = SystemClock.elapsedRealtime();
                            ErrorReporter reporter = resultProc.reporter;
                            long now = System.currentTimeMillis();
                            long total = resultProc.timer.totalElapsed();
                            long elapsed = resultProc.timer.phaseElapsed();
                            resultProc.settings.config.getClass();
                            VerificationEvent event = EntryFactory.createEntry(7, now, total, elapsed, (int) 15L, entry);
                            ((AnalyticsReporter) reporter).logEvent(event);
                        }
                        if (detResult != 1) {
                            PaintController szDh = resultProc.sizeConfig;
                            szDh.ratio = 0.0;
                            ThreeWayRouter dhRouter = szDh.paths;
                            dhRouter.getClass();
                            dhRouter.current = new RotatableBitmap();
                            break resultBlock;
                        }
                        // A passing front frame stores its score and the size config here, and
                        // both go to the shared best-frame update after this branch.
                        area = resultProc.analyzer.metricValue;
                        sizeCfg = resultProc.sizeConfig;
                        if (!(area > sizeCfg.ratio)) {
                            break resultBlock;
                        }
                    } else {
                        // Driver licences use the same checks, retry event and best-frame rules as
                        // driving-history cards.
                        CaptureSide frontSide = CaptureSide.FRONT;
                        if (side == frontSide && resultProc.timer.phase() == 3) {
                            long phaseTime = resultProc.timer.phaseElapsed();
                            resultProc.settings.config.getClass();
                            if (phaseTime > 15000L) {
                                FrameTimer timer = resultProc.timer;
                                TimerMarks marks = timer.marks;
                                timer.clock.getClass();
                                marks.timeoutTime = SystemClock.elapsedRealtime();
                                ErrorReporter reporter = resultProc.reporter;
                                long now = System.currentTimeMillis();
                                long total = resultProc.timer.totalElapsed();
                                long elapsed = resultProc.timer.phaseElapsed();
                                resultProc.settings.config.getClass();
                                VerificationEvent event = EntryFactory.createEntry(11, now, total, elapsed, (int) 15L, entry);
                                ((AnalyticsReporter) reporter).logEvent(event);
                            }
                        }
                        CardImageAnalyzer analyzer = resultProc.analyzer;
                        resultProc.settings.config.getClass();
                        boolean inTimeoutPhase = resultProc.timer.phase() == 3;
                        analyzer.getClass();
                        int sideOrdinal = side.ordinal();
                        if (sideOrdinal != 0) {
                            if (sideOrdinal != 1) {
                                if (sideOrdinal != 2) {
                                    detResult = 0;
                                } else {
                                    detResult = analyzer.checkCandidate(3, source);
                                }
                            } else {
                                detResult = analyzer.checkPosition(2, source);
                            }
                        } else {
                            detResult = analyzer.checkCandidate(2, source);
                            if (detResult == 1) {
                                detResult = analyzer.analyzeImage(source, inTimeoutPhase);
                            }
                        }
                        if (side != frontSide) {
                            break resultBlock;
                        }
                        int resultIndex = StateMapper.ordinal(detResult);
                        if ((resultIndex == 0 || resultIndex == 4 || resultIndex == 5 || resultIndex == 6) && resultProc.timer.phase() == 2) {
                            FrameTimer timer = resultProc.timer;
                            TimerMarks marks = timer.marks;
                            timer.clock.getClass();
                            marks.retryTime = SystemClock.elapsedRealtime();
                            ErrorReporter reporter = resultProc.reporter;
                            long now = System.currentTimeMillis();
                            long total = resultProc.timer.totalElapsed();
                            long elapsed = resultProc.timer.phaseElapsed();
                            resultProc.settings.config.getClass();
                            VerificationEvent event = EntryFactory.createEntry(7, now, total, elapsed, (int) 15L, entry);
                            ((AnalyticsReporter) reporter).logEvent(event);
                        }
                        if (detResult != 1) {
                            PaintController szLic = resultProc.sizeConfig;
                            szLic.ratio = 0.0;
                            ThreeWayRouter licRouter = szLic.paths;
                            licRouter.getClass();
                            licRouter.current = new RotatableBitmap();
                            break resultBlock;
                        }
                        area = resultProc.analyzer.metricValue;
                        sizeCfg = resultProc.sizeConfig;
                        if (!(area > sizeCfg.ratio)) {
                            break resultBlock;
                        }
                    }
                    // keep the sharpest frame seen so far
                    sizeCfg.ratio = area;
                    ThreeWayRouter router = sizeCfg.paths;
                    router.current.setBitmap(router.second.bitmap, 0);
                    resultProc.sizeConfig.bestBrightness = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.firstMetricLevel);
                    resultProc.sizeConfig.bestGlare = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.secondMetricLevel);
                    resultProc.sizeConfig.bestSharpness = CardImageAnalyzer.toCategoryCode(resultProc.analyzer.thirdMetricLevel);
                } else {
                    // Ordinal 19 takes its result from checkByType alone.
                    CardImageAnalyzer var19 = resultProc.analyzer;
                    resultProc.settings.config.getClass();
                    detResult = var19.checkByType(side, source);
                }
            }
            // The result is applied to the progress of the side that was processed, chosen from
            // side and not from the state.
            int targetOrdinal = side.ordinal();
            if (targetOrdinal == 0) {
                resultProc.stateHolder.state.frontProgress.applyResult(detResult);
            } else if (targetOrdinal == 1) {
                resultProc.stateHolder.state.diagonalProgress.applyResult(detResult);
            } else if (targetOrdinal == 2) {
                resultProc.stateHolder.state.backProgress.applyResult(detResult);
            }
        }
        SessionPair4 sess = captureHub.imageSelector;
        VerificationState s3 = sess.first.state;
        int selectPhase = s3.state;
        // At front flow 11 the best frame is copied into the fourth slot, or the latest crop in
        // second if none was kept. Diagonal flow 11 copies second into fifth, and back flow 11
        // routes the images.
        if (selectPhase == 3 && s3.frontProgress.cardCaptureFlow == 11) {
            ThreeWayRouter cam = sess.second.paths;
            RotatableBitmap chosen = cam.current;
            if (chosen.bitmap == null) {
                chosen = cam.second;
            }
            RotatableBitmap preview = cam.fourth;
            preview.setBitmap(chosen.bitmap, chosen.rotation);
        } else if (selectPhase == 7 && s3.diagonalProgress.cardCaptureFlow == 11) {
            ThreeWayRouter cam = sess.second.paths;
            RotatableBitmap chosen = cam.second;
            RotatableBitmap preview = cam.fifth;
            preview.setBitmap(chosen.bitmap, chosen.rotation);
        } else if (selectPhase == 11 && s3.backProgress.cardCaptureFlow == 11) {
            sess.second.paths.route(true);
        }
        ReadingStateMachine imageSet = captureHub.imagePublisher;
        VerificationState s4 = imageSet.stateHandler.state;
        int publishPhase = s4.state;
        ThreeWayRouter images = imageSet.paintController.paths;
        int publishIndex = StateMapper.ordinal(publishPhase);
        // The event code stays 12 unless the front reaches flow 10 while the timer is in phase 3,
        // which changes it to 8.
        int eventCode = 12;
        // At flow 12 for the current side, the matching review image and lens facing are handed to
        // the publisher's transition.
        if (publishIndex == 2) {
            if (s4.frontProgress.cardCaptureFlow == 12) {
                imageSet.transition(images.fourth, LensFacing.FRONT);
            }
        } else if (publishIndex == 6) {
            if (s4.diagonalProgress.cardCaptureFlow == 12) {
                imageSet.transition(images.fifth, LensFacing.DIAGONAL);
            }
        } else if (publishIndex == 10 && s4.backProgress.cardCaptureFlow == 12) {
            imageSet.transition(images.output, LensFacing.BACK);
        }
        ErrorReporter eventReporter;
        ItemGroup eventGroup;
        // Steps the processed side's capture flow by its StateMapper ordinal. 0 and 4 advance the
        // flow and log a KPI; 10 vibrates once, then advances when the side is pending; 7 moves a
        // detected card to flow 9 and logs its KPI once; 8 needs detection and a stable counter of
        // at least 3. Only branches that fall through log the KPI after the chain.
        int sideOrdinal = side.ordinal();
        if (sideOrdinal == 0) {
            FaceSideReporter frontReporter = captureHub.frontReporter;
            VerificationState frontBase = frontReporter.stateHolder.state;
            CardCaptureState until = frontBase.frontProgress;
            IdDocumentType documentType = frontBase.documentType;
            CaptureMode mode = frontBase.captureMode;
            frontReporter.settings.config.getClass();
            int statusIndex = StateMapper.ordinal(until.cardCaptureFlow);
            if (statusIndex == 0) {
                frontReporter.stateHolder.state.frontProgress.advanceCaptureFlow();
                if (documentType == null) {
                    return;
                }
                // Branches that fall through set eventReporter and eventGroup here, and the KPI is
                // logged once after the whole side chain.
                VerifyIdRequest request = new VerifyIdRequest(6, documentType, mode);
                eventReporter = frontReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 4) {
                frontReporter.stateHolder.state.frontProgress.advanceCaptureFlow();
                FrameTimer timer = frontReporter.timer;
                timer.getClass();
                // Starts the front phase on fresh timer marks, logs event 1, logs KPI 8, and arms
                // the 15000 ms timeout callback that onResult and onCancel later remove.
                timer.marks = new TimerMarks();
                FrameTimer timer2 = frontReporter.timer;
                TimerMarks marks = timer2.marks;
                timer2.clock.getClass();
                marks.startTime = SystemClock.elapsedRealtime();
                VerificationState current = frontReporter.stateHolder.state;
                EntrySource src = EntrySource.of(current.documentType, current.captureMode);
                if (src != null) {
                    ErrorReporter sink = frontReporter.reporter;
                    long now = System.currentTimeMillis();
                    long total = frontReporter.timer.totalElapsed();
                    long elapsed = frontReporter.timer.phaseElapsed();
                    frontReporter.settings.config.getClass();
                    EventTimings timings = new EventTimings(now, total, elapsed, (int) 15L, src.code);
                    VerificationEvent event = new VerificationEvent(1, timings);
                    ((AnalyticsReporter) sink).logEvent(event);
                }
                if (documentType != null) {
                    VerifyIdRequest request = new VerifyIdRequest(8, documentType, mode);
                    ErrorReporter log = frontReporter.reporter;
                    NameValue details = request.toError(null);
                    ItemGroup group = new ItemGroup("eventId", request.buildRequestKey(), details);
                    ((AnalyticsReporter) log).logKpi(group);
                }
                ReadyStateSender timeout = frontReporter.timeout;
                timeout.handler.postDelayed(timeout.timeoutCallback, 15000L);
                return;
            } else if (statusIndex == 10) {
                CaptureSide frontSide = CaptureSide.FRONT;
                // The first frame at this flow only vibrates and records the feedback. A later
                // frame advances the flow only if the side is still pending, and removes it from
                // the pending set first.
                if (frontReporter.sideTracker.needsFeedback(frontSide)) {
                    ((VibrationController) frontReporter.vibration).vibrateShort();
                    SideTracker tracker = frontReporter.sideTracker;
                    tracker.markFeedbackGiven(frontSide);
                    return;
                }
                if (!frontReporter.sideTracker.isPending(frontSide)) {
                    return;
                }
                frontReporter.sideTracker.pendingSides.remove(frontSide);
                CardCaptureState target = frontReporter.stateHolder.state.frontProgress;
                target.advanceCaptureFlow();
                return;
            } else if (statusIndex == 7) {
                if (!until.isCardDetected()) {
                    return;
                }
                frontReporter.stateHolder.state.frontProgress.cardCaptureFlow = 9;
                // The enabled flag is cleared after the first pass, so KPI 10 is logged only once
                // for each detection.
                if (!until.enabled) {
                    return;
                }
                until.enabled = false;
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest token = new VerifyIdRequest(10, documentType, mode);
                eventReporter = frontReporter.reporter;
                NameValue details = token.toError(null);
                eventGroup = new ItemGroup("eventId", token.buildRequestKey(), details);
            } else if (statusIndex == 8) {
                if (until.isCardDetected()) {
                    // At least 3 stable detections are needed before flow 10. For example, a
                    // counter of 2 leaves the flow unchanged.
                    if (until.stableCounter >= 3) {
                        frontReporter.stateHolder.state.frontProgress.cardCaptureFlow = 10;
                        if (frontReporter.timer.phase() == 3) {
                            eventCode = 8;
                        }
                        VerificationState base = frontReporter.stateHolder.state;
                        EntrySource src = EntrySource.of(base.documentType, base.captureMode);
                        if (src != null) {
                            ErrorReporter sink = frontReporter.reporter;
                            long now = System.currentTimeMillis();
                            long total = frontReporter.timer.totalElapsed();
                            long elapsed = frontReporter.timer.phaseElapsed();
                            frontReporter.settings.config.getClass();
                            // The completion event carries the best frame's brightness, glare and
                            // sharpness texts, in that order.
                            String brightnessText = MessageFormatter.levelText(frontReporter.sizeConfig.bestBrightness);
                            String glareText = MessageFormatter.levelText(frontReporter.sizeConfig.bestGlare);
                            String sharpnessText = MessageFormatter.levelText(frontReporter.sizeConfig.bestSharpness);
                            EventTimings timings = new EventTimings(
                                now,
                                total,
                                elapsed,
                                (int) 15L,
                                brightnessText,
                                glareText,
                                sharpnessText,
                                src.code
                            );
                            VerificationEvent event = new VerificationEvent(eventCode, timings);
                            ((AnalyticsReporter) sink).logEvent(event);
                            return;
                        }
                    }
                    return;
                }
                // Without a detected card the flow is set to 8.
                CardCaptureState target = frontReporter.stateHolder.state.frontProgress;
                target.cardCaptureFlow = 8;
                return;
            } else {
                CardCaptureState target = frontReporter.stateHolder.state.frontProgress;
                target.advanceCaptureFlow();
                return;
            }
        } else if (sideOrdinal == 1) {
            // The diagonal follows the same flow steps with KPI codes 11, 12 and 14, but starts no
            // timer and logs no timing event when the card is captured.
            SideReporter diagonalReporter = captureHub.diagonalReporter;
            VerificationState diagonalBase = diagonalReporter.stateHolder.state;
            CardCaptureState diagonalState = diagonalBase.diagonalProgress;
            IdDocumentType documentType = diagonalBase.documentType;
            CaptureMode mode = diagonalBase.captureMode;
            diagonalReporter.settings.config.getClass();
            int statusIndex = StateMapper.ordinal(diagonalState.cardCaptureFlow);
            if (statusIndex == 0) {
                diagonalReporter.stateHolder.state.diagonalProgress.advanceCaptureFlow();
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(11, documentType, mode);
                eventReporter = diagonalReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 4) {
                diagonalReporter.stateHolder.state.diagonalProgress.advanceCaptureFlow();
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(12, documentType, mode);
                eventReporter = diagonalReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 10) {
                CaptureSide diagonalSide = CaptureSide.DIAGONAL;
                if (diagonalReporter.sideTracker.needsFeedback(diagonalSide)) {
                    ((VibrationController) diagonalReporter.vibration).vibrateShort();
                    SideTracker tracker = diagonalReporter.sideTracker;
                    tracker.markFeedbackGiven(diagonalSide);
                    return;
                }
                if (!diagonalReporter.sideTracker.isPending(diagonalSide)) {
                    return;
                }
                diagonalReporter.sideTracker.pendingSides.remove(diagonalSide);
                CardCaptureState target = diagonalReporter.stateHolder.state.diagonalProgress;
                target.advanceCaptureFlow();
                return;
            } else if (statusIndex == 7) {
                if (!diagonalState.isCardDetected()) {
                    return;
                }
                diagonalReporter.stateHolder.state.diagonalProgress.cardCaptureFlow = 9;
                if (!diagonalState.enabled) {
                    return;
                }
                diagonalState.enabled = false;
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(14, documentType, mode);
                eventReporter = diagonalReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 8) {
                if (diagonalState.isCardDetected()) {
                    if (diagonalState.stableCounter >= 3) {
                        CardCaptureState target = diagonalReporter.stateHolder.state.diagonalProgress;
                        target.cardCaptureFlow = 10;
                        return;
                    }
                    return;
                }
                CardCaptureState target = diagonalReporter.stateHolder.state.diagonalProgress;
                target.cardCaptureFlow = 8;
                return;
            } else {
                CardCaptureState target = diagonalReporter.stateHolder.state.diagonalProgress;
                target.advanceCaptureFlow();
                return;
            }
        } else if (sideOrdinal == 2) {
            // The back uses the same steps as the diagonal with KPI codes 15, 16 and 18.
            DocumentSideReporter backReporter = captureHub.backReporter;
            VerificationState backBase = backReporter.stateHolder.state;
            CardCaptureState backState = backBase.backProgress;
            IdDocumentType documentType = backBase.documentType;
            CaptureMode mode = backBase.captureMode;
            backReporter.settings.config.getClass();
            int statusIndex = StateMapper.ordinal(backState.cardCaptureFlow);
            if (statusIndex == 0) {
                backReporter.stateHolder.state.backProgress.advanceCaptureFlow();
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(15, documentType, mode);
                eventReporter = backReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 4) {
                backReporter.stateHolder.state.backProgress.advanceCaptureFlow();
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(16, documentType, mode);
                eventReporter = backReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 10) {
                CaptureSide backSide = CaptureSide.BACK;
                if (backReporter.sideTracker.needsFeedback(backSide)) {
                    ((VibrationController) backReporter.vibration).vibrateShort();
                    SideTracker tracker = backReporter.sideTracker;
                    tracker.markFeedbackGiven(backSide);
                    return;
                }
                if (!backReporter.sideTracker.isPending(backSide)) {
                    return;
                }
                backReporter.sideTracker.pendingSides.remove(backSide);
                CardCaptureState target = backReporter.stateHolder.state.backProgress;
                target.advanceCaptureFlow();
                return;
            } else if (statusIndex == 7) {
                if (!backState.isCardDetected()) {
                    return;
                }
                backReporter.stateHolder.state.backProgress.cardCaptureFlow = 9;
                if (!backState.enabled) {
                    return;
                }
                backState.enabled = false;
                if (documentType == null) {
                    return;
                }
                VerifyIdRequest request = new VerifyIdRequest(18, documentType, mode);
                eventReporter = backReporter.reporter;
                NameValue details = request.toError(null);
                eventGroup = new ItemGroup("eventId", request.buildRequestKey(), details);
            } else if (statusIndex == 8) {
                if (backState.isCardDetected()) {
                    if (backState.stableCounter >= 3) {
                        CardCaptureState target = backReporter.stateHolder.state.backProgress;
                        target.cardCaptureFlow = 10;
                        return;
                    }
                    return;
                }
                CardCaptureState target = backReporter.stateHolder.state.backProgress;
                target.cardCaptureFlow = 8;
                return;
            } else {
                CardCaptureState target = backReporter.stateHolder.state.backProgress;
                target.advanceCaptureFlow();
                return;
            }
        } else {
            // A side ordinal outside 0 to 2 ends the call without logging.
            return;
        }
        ((AnalyticsReporter) eventReporter).logKpi(eventGroup);
    }

    /**
     * Picks an event code from the timer phase's ordinal: 0 gives 2, 1 gives 5, 2 gives 9, 3 gives
     * 13, and any other ordinal gives 0 and logs nothing. The event also needs an EntrySource for
     * the state's document type and capture mode.
     */
    public final void reportCaptureStatus(VerificationState state) {
        int switchExpr = StateMapper.ordinal(frameTimer.phase());
        int code = 0;
        if (switchExpr != 0) {
            if (switchExpr == 1) {
                code = 5;
            } else if (switchExpr == 2) {
                code = 9;
            } else if (switchExpr == 3) {
                code = 13;
            }
        } else {
            code = 2;
        }
        if (code != 0) {
            EntrySource entry = EntrySource.of(state.documentType, state.captureMode);
            if (entry != null) {
                ErrorReporter reporter;
                VerificationEvent event;
                // Codes whose StateMapper ordinal is 8 or 12 also carry the analyzer's level
                // texts, in the order glare, brightness, sharpness. All other codes carry only the
                // timings and the entry code.
                switch (StateMapper.ordinal(code)) {
                    case 8:
                    case 12: {
                        reporter = analytics;
                        long now = System.currentTimeMillis();
                        long total = frameTimer.totalElapsed();
                        long elapsed = frameTimer.phaseElapsed();
                        bitmapHelper.config.getClass();
                        String glare = MessageFormatter.levelText(CardImageAnalyzer.toCategoryCode(statusReporter.secondMetricLevel));
                        String brightness = MessageFormatter.levelText(CardImageAnalyzer.toCategoryCode(statusReporter.firstMetricLevel));
                        String sharpness = MessageFormatter.levelText(CardImageAnalyzer.toCategoryCode(statusReporter.thirdMetricLevel));
                        EventTimings timings = new EventTimings(
                            now,
                            total,
                            elapsed,
                            (int) 15L,
                            glare,
                            brightness,
                            sharpness,
                            entry.code
                        );
                        event = new VerificationEvent(code, timings);
                        break;
                    }
                    default: {
                        reporter = analytics;
                        long now = System.currentTimeMillis();
                        long total = frameTimer.totalElapsed();
                        long elapsed = frameTimer.phaseElapsed();
                        bitmapHelper.config.getClass();
                        EventTimings timings = new EventTimings(
                            now,
                            total,
                            elapsed,
                            (int) 15L,
                            entry.code
                        );
                        event = new VerificationEvent(code, timings);
                        break;
                    }
                }
                ((AnalyticsReporter) reporter).logEvent(event);
            }
        }
    }

    /**
     * Records exit code 1 on success and 5 otherwise and reports through the texture handler. The
     * listener then gets CANCEL in both cases.
     */
    public final void finishSession(boolean success) {
        int code = success ? 1 : 5;
        flowState.exitLogger.onPermissionResult(code);
        flowState.textureHandler.reportError();
        listener.onResult(ResultCode.CANCEL);
    }
}
