/*
 * Handles error, step and frame callbacks for a document capture screen and turns them into UI
 * updates and flow changes. Errors and step codes are logged through the reporter and end in a
 * result dialog shown by reportResult. Each frame that reaches onResult reads the shared FlowState
 * under components.refs and posts header, guide, hint and margin updates to the fragment's UI
 * thread. Once capture finishes, the frame is also cropped and scaled, the capture counters move
 * on, and uploads or comparisons can start. After finishWith sets finished, onResult returns at
 * once, and view must hold a DocumentCaptureFragment2 before any callback arrives.
 */
package app.verify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public final class ChipStatusHandler implements ResultListener2, ProgressCallback {
    public final Dispatcher2 dispatcher = ProcessorRegistry.imageProcessing(3);
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    public final ChipComponents components;
    public final PermissionUtil permissionUtil;
    /**
     * finishWith casts this to ChipVerificationActivity, so it must hold that activity before the
     * flow finishes.
     */
    public ChipCommandMarker activity;
    /**
     * Each use in this class casts this to AnalyticsReporter, so any other implementation fails
     * with ClassCastException.
     */
    public final ErrorReporter reporter;
    /**
     * onResult and reportResult both cast this to DocumentCaptureFragment2, so it must be set
     * before the first frame or error arrives.
     */
    public MarkerInterface5 view;
    /**
     * Set by finishWith and never cleared in this class; once it is true, onResult ignores any
     * further frames.
     */
    public boolean finished = false;

    public ChipStatusHandler(PermissionUtil configHolder, ChipComponents componentsBundle, ErrorReporter errorReporter) {
        permissionUtil = configHolder;
        components = componentsBundle;
        reporter = errorReporter;
    }

    @Override
    public final void onError(int nativeErrorCode, Exception e) {
        Objects.toString(e);
        logger.getClass();
        ((AnalyticsReporter) reporter).logException(ErrorCodeMapper.errorName(nativeErrorCode), e);
        reportResult(ErrorType.ERROR);
    }

    @Override
    public final void onProgress(int nativeErrorCode) {
        logger.getClass();
        ((AnalyticsReporter) reporter).logTagged(ErrorCodeMapper.errorName(4), StringAppender.concatInt("nativeErrorCode: ", nativeErrorCode));
        reportResult(ErrorType.ERROR);
    }

    @Override
    public final void onStep(int optInNotice) {
        logger.getClass();
        ((AnalyticsReporter) reporter).logTagged(ErrorCodeMapper.errorName(optInNotice), "");
        ErrorType state = ErrorType.MAINTENANCE;
        switch (StateMapper.toCategory(optInNotice)) {
            case 0:
            case 1:
            case 2:
                state = ErrorType.UNSUPPORTED_DEVICE_ERROR;
                break;
            default:
                state = ErrorType.ERROR;
                break;
        }
        reportResult(state);
    }

    @Override
    public final void onResult(FrameQueue frameData) {
        // After finishWith, frames that were still on their way are dropped here, so they cause no
        // further UI or flow work.
        if (finished) {
            return;
        }
        Object outputCtl = view;
        DocumentCaptureFragment2 cameraView = (DocumentCaptureFragment2) outputCtl;
        Camera2Controller controller = cameraView.cameraController;
        // The flag is written while holding the controller's monitor, so any reader that locks the
        // same controller sees the new value.
        synchronized (controller) {
            controller.closing = true;
        }
        FlowState state = components.refs.primary.state;
        CardKind cardPart = CardKind.DRIVER_LICENSE_FRONT;
        // A side-specific header appears only when cardCaptureFlow is exactly 5. Document type
        // ordinal 2 gives the residence-card backside, ordinal 19 gives the permanent backside,
        // and any other type gives no header.
        if (state.retryCounter.cardCaptureFlow == 5) {
            switch (state.documentType.ordinal()) {
                case 2:
                    cardPart = CardKind.CHIP_RESIDENCE_CARD_BACKSIDE;
                    break;
                case 19:
                    cardPart = CardKind.CHIP_PERMANENT_BACKSIDE;
                    break;
                default:
                    cardPart = null;
                    break;
            }
        } else {
            cardPart = null;
        }
        if (cardPart != null) {
            // The fragment's header updater is a reused runnable that takes no arguments, so its
            // view and state are filled in here before it is posted.
            DocumentHeaderUpdater partUpdater = cameraView.viewModel;
            partUpdater.headerView = cameraView.headerView;
            partUpdater.state = cardPart;
            Activity partHost = cameraView.getActivity();
            if (partHost != null) {
                partHost.runOnUiThread(partUpdater);
            }
        }

        GuidanceStep action;
        // The guide frame state is set only for document type ordinals 2 and 19, and the category
        // of cardCaptureFlow picks it: 4 or 7 give BACK_OFF, 10 gives BACK_SUCCESS, 8 gives
        // BACK_ON, and anything else posts no update.
        switch (state.documentType.ordinal()) {
            case 2:
                action = GuidanceStep.FRONT_OFF;
                switch (StateMapper.toCategory(state.retryCounter.cardCaptureFlow)) {
                    case 4:
                        action = GuidanceStep.BACK_OFF;
                        break;
                    case 7:
                        action = GuidanceStep.BACK_OFF;
                        break;
                    case 10:
                        action = GuidanceStep.BACK_SUCCESS;
                        break;
                    case 8:
                        action = GuidanceStep.BACK_ON;
                        break;
                    default:
                        action = null;
                        break;
                }
                if (action != null) {
                    DocumentCaptureFragment2 doctype = (DocumentCaptureFragment2) outputCtl;
                    // The shared frame updater has four state slots. Type 2 fills only the third
                    // slot with a GuidanceStep and clears the others, so the runnable sees exactly
                    // one state.
                    DocumentFrameUpdater updatable = doctype.eventLog;
                    updatable.frameView = doctype.frameView;
                    updatable.firstState = null;
                    updatable.secondState = null;
                    updatable.thirdState = action;
                    updatable.fourthState = null;
                    Activity guideHost = doctype.getActivity();
                    if (guideHost != null) {
                        guideHost.runOnUiThread(updatable);
                    }
                }
                break;
            case 19:
                ChipFrameState side = ChipFrameState.FRONT_OFF;
                switch (StateMapper.toCategory(state.retryCounter.cardCaptureFlow)) {
                    case 4:
                        side = ChipFrameState.BACK_OFF;
                        break;
                    case 7:
                        side = ChipFrameState.BACK_OFF;
                        break;
                    case 10:
                        side = ChipFrameState.BACK_SUCCESS;
                        break;
                    case 8:
                        side = ChipFrameState.BACK_ON;
                        break;
                    default:
                        side = null;
                        break;
                }
                if (side != null) {
                    DocumentCaptureFragment2 doctype2 = (DocumentCaptureFragment2) outputCtl;
                    // Type 19 fills only the fourth slot, with a ChipFrameState, and clears the
                    // other three.
                    DocumentFrameUpdater updatable2 = doctype2.eventLog;
                    updatable2.frameView = doctype2.frameView;
                    updatable2.firstState = null;
                    updatable2.secondState = null;
                    updatable2.thirdState = null;
                    updatable2.fourthState = side;
                    Activity frameHost = doctype2.getActivity();
                    if (frameHost != null) {
                        frameHost.runOnUiThread(updatable2);
                    }
                }
                break;
            default:
        }

        ScanCardType scanType = ScanCardType.DRIVER_LICENSE_FRONT;
        // The card type label is posted only when cardCaptureFlow is 5, the same value that picks
        // the backside header above.
        if (state.retryCounter.cardCaptureFlow == 5) {
            scanType = ScanCardType.RESIDENCE_CARD_BACK;
        } else {
            scanType = null;
        }
        if (scanType != null) {
            DocumentCaptureFragment2 doctype3 = (DocumentCaptureFragment2) outputCtl;
            doctype3.getClass();
            CardTypeUpdater typeUpdater = new CardTypeUpdater(doctype3, scanType);
            FragmentActivity typeHost = doctype3.getActivity();
            if (typeHost != null) {
                typeHost.runOnUiThread(new UiThreadTask(typeUpdater, typeHost));
            }
        }
        CropRectData auxRect = components.cropProvider.source.currentGeometry().guideRect;
        // The guide rectangle is copied to the overlay only while cardCaptureFlow is 4 and the
        // geometry has a guide rectangle; a null rectangle skips this step.
        if (auxRect != null && state.retryCounter.cardCaptureFlow == 4) {
            RectF rect = auxRect.toRectF();
            DocumentCaptureFragment2 overlay = (DocumentCaptureFragment2) outputCtl;
            OverlayRectApplier applier = new OverlayRectApplier(overlay, rect);
            Activity rectHost = overlay.getActivity();
            if (rectHost != null) {
                rectHost.runOnUiThread(applier);
            }
        }
        // Step 0 does nothing. Step 10 shuts the camera down (it closes it, pauses it, stops the
        // background thread and notifies the settings holder) and shows the bitmap held as the
        // output image. Any other step dismisses the review screen once it has been answered.
        switch (state.resolveStep()) {
            case 0:
                break;
            case 10:
                Camera2Controller camera = ((DocumentCaptureFragment2) outputCtl).cameraController;
                camera.closeCamera();
                camera.paused = true;
                camera.backgroundThread.stop();
                camera.settingsHolder.onStarted();
                cameraView = (DocumentCaptureFragment2) outputCtl;
                Bitmap captured = components.bitmapHolder.store.paths.output.bitmap;
                cameraView.showCapturedImage(captured);
                break;
            default:
                if (state.reviewAnswered) {
                    cameraView = (DocumentCaptureFragment2) outputCtl;
                    cameraView.dismissReviewScreenWhenAttached();
                    // Cleared so that later frames do not dismiss the review screen again.
                    state.reviewAnswered = false;
                }
        }
        // A pending primary error produces one dialog. If DialogType.resolve finds a dedicated
        // dialog, that dialog is shown with a delay; otherwise ResultScreen.resolve gives an
        // ErrorType whose title and message come from the error's name and description. Nothing is
        // shown while the state is locked or after the error has been cancelled.
        if (!state.locked) {
            ApduRequest realMsg = state.primaryError;
            // After the dialog is queued, the error is marked cancelled through the fragment's
            // presenter, so the next frame does not show it again.
            if (realMsg != null && !realMsg.cancelled) {
                DialogType dialogPart = DialogType.resolve(state);
                if (dialogPart != null) {
                    DocumentCaptureFragment2 outputCtl2 = (DocumentCaptureFragment2) outputCtl;
                    outputCtl2.getClass();
                    FragmentLauncher.showDialogDelayed(outputCtl2, new DialogLauncher4(dialogPart));
                } else {
                    ErrorType state2 = ResultScreen.resolve(state);
                    state2.title = realMsg.name;
                    state2.message = realMsg.description;
                    DocumentCaptureFragment2 outputCtl3 = (DocumentCaptureFragment2) outputCtl;
                    outputCtl3.getClass();
                    FragmentLauncher.showDialogOnUiThread(outputCtl3, new DialogPresenterImpl(state2));
                }
                ((DocumentCaptureFragment2) outputCtl).presenter.components.refs.primary.state.primaryError.cancelled = true;
            }
        }
        // The hint is shown only while cardCaptureFlow is 8. Issue 6 gives HAS_LIGHTINGS, 7 gives
        // BLURRED, 5 gives TOO_DARK, and any other issue keeps REQUEST_POSITION_ADJUSTMENT. Every
        // other flow value hides the hint with GONE.
        GuideHint hintType = GuideHint.REQUEST_POSITION_ADJUSTMENT;
        if (state.retryCounter.cardCaptureFlow == 8) {
            switch (state.retryCounter.issue) {
                case 6:
                    hintType = GuideHint.HAS_LIGHTINGS;
                    break;
                case 7:
                    hintType = GuideHint.BLURRED;
                    break;
                case 5:
                    hintType = GuideHint.TOO_DARK;
                    break;
            }
        } else {
            hintType = GuideHint.GONE;
        }
        DocumentCaptureFragment2 outputCtl4 = (DocumentCaptureFragment2) outputCtl;
        // The hint is posted on every frame that has a host activity, so the hint view follows the
        // current flow, and that includes hiding it.
        ChipTextUpdater hint = outputCtl4.settingsStore;
        hint.textView = outputCtl4.hintText;
        hint.model = hintType;
        Activity hintHost = outputCtl4.getActivity();
        if (hintHost != null) {
            hintHost.runOnUiThread(hint);
        }

        // Everything in this block runs only on step 9: the guide margin, the crop, the detection
        // check, the counter moves and the upload.
        if (state.resolveStep() == 9) {
            CacheUseCase cropMgr = components.contextBundle;
            Integer top = null;
            FlowState defState = cropMgr.session.state;
            // A top margin is chosen only when retries are enabled, the policy is on, the next
            // stage is 9 and cardCaptureFlow is 2. An unset region leaves top null.
            if (defState.retryCounter.enabled && defState.policy.isEnabled() && defState.nextStage == 9 && defState.retryCounter.cardCaptureFlow == 2) {
                cropMgr.state.getClass();
                ImageRegion regInfo = cropMgr.storage.region();
                if (regInfo.isUnset()) {
                    cropMgr.state.getClass();
                } else {
                    cropMgr.state.getClass();
                    int offset = regInfo.minMargin;
                    boolean wide = true;
                    // Capture modes 0 to 5 draw the margin from the range minMargin up to but not
                    // including maxMargin. For example, minMargin 100 and maxMargin 160 give a
                    // range of 60, so the margin is 100 plus nextInt(60), which lands between 100
                    // and 159. Modes 6 to 9 use the region's defaultMargin, and any other mode
                    // throws IllegalStateException with the mode's label.
                    switch (defState.captureMode.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            int center = regInfo.maxMargin;
                            int range = center - offset;
                            // Regions narrower than 20 give no offset
                            if (range < 20) {
                                wide = false;
                                break;
                            }
                            cropMgr.settings.getClass();
                            if (center >= offset) {
                                // nextInt needs a positive bound, and the range check above
                                // guarantees a range of at least 20.
                                offset += new Random().nextInt(range);
                            }
                            cropMgr.state.getClass();
                            cropMgr.state.getClass();
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            offset = cropMgr.storage.region().defaultMargin;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + defState.captureMode.label);
                    }
                    cropMgr.state.getClass();
                    // When wide stays false, top stays null, so only the relayout branch below can
                    // run.
                    if (wide) {
                        top = offset;
                    }
                }
            }
            // TopMarginUpdater applies the chosen margin to the fragment on the UI thread.
            if (top != null) {
                DocumentCaptureFragment2 outputCtl5 = (DocumentCaptureFragment2) outputCtl;
                outputCtl5.getClass();
                TopMarginUpdater marginUpdater = new TopMarginUpdater(outputCtl5, top.intValue());
                Activity marginHost = outputCtl5.getActivity();
                if (marginHost != null) {
                    marginHost.runOnUiThread(marginUpdater);
                }
            } else if (defState.retryCounter.cardCaptureFlow == 2) {
                // The guide keeps its place, but it is laid out again all the same: its layout
                // ends the capture's wait for it (CropRegionUpdate), as a new margin's does.
                View guide = ((DocumentCaptureFragment2) outputCtl).frameView;
                guide.post(guide::requestLayout);
            }

            // Once capture has finished, the frame is decoded, turned upright, cropped to cropRect
            // and scaled. Both images and the geometry then go into the result holder.
            CropPipeline cropOpt = components.cropPipeline;
            FlowState state2 = cropOpt.flowHolder.state;
            if (state2.retryCounter.isCaptureFinished()) {
                ImageProcessor concurrentMgr = cropOpt.rotator;
                FrameQueue frame = frameData;
                RotatableBitmap cropData = concurrentMgr.decodeFrame(frame);
                concurrentMgr.correctOrientation(cropData);
                CropGeometry calcData = cropOpt.geometry.currentGeometry();
                CropGeometry detailData = calcData;
                int offset = detailData.previewWidth;
                // This is the screen-to-capture scale: a bitmap 1920 pixels wide over a preview
                // 1080 pixels wide gives about 1.78. Because this is float division, a
                // previewWidth of 0 gives infinity instead of throwing.
                float scaleVal = cropData.bitmap.getWidth() / (offset * 1.0F);
                CropRectData trimRect = calcData.cropRect;
                // Without a crop rectangle, nothing is cropped or stored for this frame.
                if (trimRect != null) {
                    RotatableBitmap result = cropOpt.rotator.cropFrame(cropData, scaleVal, trimRect);
                    // The cropped image goes into the second image path, and the copy scaled to
                    // 300 pixels wide goes into the third.
                    cropOpt.imageSet.paths.second.setBitmap(result.bitmap, 0);
                    cropOpt.scaler.config.getClass();
                    // This scale brings the crop to 300 pixels wide: a crop 1200 pixels wide gives
                    // 0.25.
                    float scaleVal2 = 300 / (result.bitmap.getWidth() * 1.0F);
                    RotatableBitmap scaled = cropOpt.rotator.scaleFrame(result, scaleVal2);
                    cropOpt.imageSet.paths.third.setBitmap(scaled.bitmap, 0);
                    ResultHolder2 holder = cropOpt.holder;
                    CropGeometry trimData = calcData;
                    // Both rectangles are taken from the same CropGeometry object that was used
                    // for cropping, so they match the stored images and scales.
                    holder.results.trimResult = result;
                    holder.results.cardResult = scaled;
                    holder.results.trimFrameRect = trimData.cropRect;
                    holder.results.cardFrameRect = trimData.guideRect;
                    holder.results.scaleScreenToCapture = scaleVal;
                    holder.results.scaleCaptureToTfliteInput = scaleVal2;
                }
            }

            SessionUseCase cardBeep = components.screenDeps;
            FlowState state3 = cardBeep.presenter.state;
            // After capture has finished, the back-side check runs over the navigator's results,
            // and its value is passed to updateDetectionStatus.
            if (state3.retryCounter.isCaptureFinished()) {
                CaptureSide beepSide = CaptureSide.BACK;
                cardBeep.dataSource.config.getClass();
                int detection = cardBeep.settings.checkByType(beepSide, cardBeep.navigator.results);
                cardBeep.presenter.state.retryCounter.updateDetectionStatus(detection);
            }
            ScheduleUseCase execution = components.resultBundle;
            // A cardCaptureFlow of 11 routes the callback paths onward with true.
            if (execution.result.state.retryCounter.cardCaptureFlow == 11) {
                execution.callbacks.paths.route(true);
            }
            DeviceUseCase backCtx = components.coordinator;
            CardCaptureState tracker = backCtx.flowRef.state.retryCounter;
            backCtx.settings.config.getClass();
            int iconStyle = StateMapper.toCategory(tracker.cardCaptureFlow);
            CardCaptureState retryState = tracker;
            // The switch runs on the category of cardCaptureFlow but writes raw flow values.
            // Category 4 logs event 73. Category 7 moves the flow to 9 once a card is detected,
            // and if enabled is set it clears enabled and logs event 75, so that event is logged
            // once. Category 10 vibrates, marks feedback given and logs event 76 when the back
            // side still needs feedback; otherwise, a pending back side is removed and the flow
            // advances. Category 8 stays at 8 until a card is detected and stableCounter reaches
            // 3, then moves to 10.
            switch (iconStyle) {
                case 4:
                    ((AnalyticsReporter) backCtx.reporter).logEvent(new EventPayload(SessionInfoFactory.createInfo(backCtx.session, "73").toString(), new ArrayList<>()));
                    break;
                case 7:
                    if (retryState.isCardDetected()) {
                        retryState.cardCaptureFlow = 9;
                        if (retryState.enabled) {
                            retryState.enabled = false;
                            ((AnalyticsReporter) backCtx.reporter).logEvent(new EventPayload(SessionInfoFactory.createInfo(backCtx.session, "75").toString(), new ArrayList<>()));
                            break;
                        }
                    }
                    break;
                case 10:
                    CaptureSide partSel = CaptureSide.BACK;
                    if (backCtx.sides.needsFeedback(partSel)) {
                        ((HapticFeedback) backCtx.haptics).vibrateShort();
                        backCtx.sides.markFeedbackGiven(partSel);
                        ((AnalyticsReporter) backCtx.reporter).logEvent(new EventPayload(SessionInfoFactory.createInfo(backCtx.session, "76").toString(), new ArrayList<>()));
                        break;
                    } else if (backCtx.sides.isPending(partSel)) {
                        backCtx.sides.pendingSides.remove(partSel);
                        backCtx.flowRef.state.retryCounter.advanceCaptureFlow();
                        break;
                    }
                    break;
                case 8:
                    if (!retryState.isCardDetected()) {
                        retryState.cardCaptureFlow = 8;
                        break;
                    } else {
                        if (retryState.stableCounter >= 3) {
                            retryState.cardCaptureFlow = 10;
                        }
                        break;
                    }
                default:
                    break;
            }

            ChipStatusHolder app = components.sessionRouter;
            FlowState state4 = app.presenter.state;
            // A cardCaptureFlow of 12 sets attempts to 2 and starts the back-side upload with
            // retry; ChipStatusCallback receives the outcome.
            if (state4.retryCounter.cardCaptureFlow == 12) {
                RotatableBitmap chipData = app.captureStore.paths.output;
                int confirmPer = 2;
                state4.attempts = confirmPer;
                app.client.uploadImageWithRetry(LensFacing.BACK, chipData, app.context, app.options).subscribe(new ChipStatusCallback(app));
            }
        }
        // Stage category 3 shows progress and starts the scan lifecycle. Category 6 hides progress
        // and finishes with OK, after which onResult ignores frames. Category 4 starts the
        // comparison request, whose outcome CompareResultCallback handles.
        switch (StateMapper.toCategory(state.stage)) {
            case 3:
                cameraView = (DocumentCaptureFragment2) outputCtl;
                cameraView.showProgressOnUiThread();
                components.scanLifecycle.start();
                break;
            case 6:
                ((DocumentCaptureFragment2) outputCtl).hideProgressOnUiThread();
                finishWith(ResultCode.OK);
                break;
            case 4:
                StreamBuffer verTracker = components.streamBuffer;
                verTracker.client.requestWithRetry(verTracker.network, verTracker.compute).subscribe(new CompareResultCallback(verTracker));
                break;
            default:
        }
        RestoreStateUseCase intentSender = components.refs;
        FlowState readyState = intentSender.primary.state;
        // Marking an error cancelled leaves primaryError set, so a cancelled error still blocks
        // advancing here.
        if (readyState.primaryError == null && readyState.policy.isEnabled()) {
            // Stage category 2 advances only when the next stage's category is 8 or 10. Categories
            // 3 to 6 advance on each frame that gets this far, and any other category stays where
            // it is.
            switch (StateMapper.toCategory(readyState.stage)) {
                case 2:
                    switch (StateMapper.toCategory(readyState.nextStage)) {
                        case 8:
                        case 10:
                            readyState.advanceStep();
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    readyState.advanceStep();
                    break;
                default:
            }
        }
        outputCtl.getClass();
        cameraView = (DocumentCaptureFragment2) outputCtl;
        // Each frame that passes the finished check ends here by clearing the fragment's capture
        // flag.
        cameraView.disableCaptureFlag();
    }

    /**
     * finished is set before posting, so frames that arrive before the UI thread runs the
     * refresher are already dropped. A null activity throws NullPointerException at the getClass
     * call.
     */
    public final void finishWith(ResultCode type) {
        finished = true;
        ChipVerificationActivity cmdCaller = (ChipVerificationActivity) activity;
        cmdCaller.getClass();
        cmdCaller.runOnUiThread(new ChipFragmentRefresher(cmdCaller, type));
    }

    /**
     * view must be a DocumentCaptureFragment2. Marking the flow's primary error, where there is
     * one, handled stops onResult from showing a second dialog for the same error. The shared
     * constant's title and message, which an earlier failure may have set, are cleared first.
     */
    public final void reportResult(ErrorType state) {
        state.title = null;
        state.message = null;
        // The cancel reason receives the type's code before the dialog is queued.
        components.cancelReason.execute(state.code);
        DocumentCaptureFragment2 cameraCtl = (DocumentCaptureFragment2) view;
        cameraCtl.getClass();
        FragmentLauncher.showDialogOnUiThread(cameraCtl, new DialogPresenterImpl(state));
        ApduRequest pending = cameraCtl.presenter.components.refs.primary.state.primaryError;
        if (pending != null) {
            pending.cancelled = true;
        }
    }
}
