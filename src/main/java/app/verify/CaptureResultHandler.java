/*
 * Turns analysis callbacks into verification-flow steps and screen updates for a document-capture
 * screen. The error, progress and step callbacks each log to the analytics reporter and then call
 * finishWithError, which records an exit code and shows an error dialog. onResult runs once per
 * analysed frame. It stops the camera preview if needed, calls dispatchState to redraw the screen
 * from the shared VerificationState, then crops, uploads, verifies, completes and advances capture
 * progress, and finally unlocks capture. UI work is posted through the fragment's activity with
 * runOnUiThread, and each post is skipped while the fragment has no activity.
 */
package app.verify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.result.CancelReason;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

/**
 * Receives frames and errors from analysis and turns them into flow steps and screen updates. view
 * must be a DocumentCaptureFragment, since every use casts it. host must be set before a
 * result is delivered, since it is used without a check.
 */
public final class CaptureResultHandler implements ResultListener2, ProgressCallback {
    /**
     * Read only in dispatchState, where its current geometry's guideRect decides whether the
     * on-screen guide rectangle can be drawn or cleared.
     */
    public final ChipLayoutState cameraController;
    public final FrameAnalyzer frameAnalyzer;
    /**
     * Its paths router supplies the stored bitmap that onResult shows on the result screen after a
     * card page is captured.
     */
    public final PaintController imageStore;
    /**
     * Unlike the other fields, this is created by the constructor rather than passed in.
     */
    public final Dispatcher2 scheduler;
    public final PermissionUtil stateHolder;
    /**
     * Bundle of use cases that onResult, dispatchState and the cancel paths reach into. Each step
     * reads its own state.state, so every step sees the same VerificationState fields as they
     * stand when that step runs.
     */
    public final UseCases components;
    /**
     * Not final and not a constructor parameter, so it must be assigned after construction and
     * before any callback arrives.
     */
    public MarkerInterface5 view;
    /**
     * Owns a handler and a timeout callback. The front page schedules the callback 15 seconds
     * ahead, and it is removed when the flow state maps to 17 or when the user cancels.
     */
    public final ReadyStateSender timeoutHandler;
    public final DebugLogger tracker;
    /**
     * Every use casts this to AnalyticsReporter, so the instance passed in must be one.
     */
    public final ErrorReporter eventSink;
    /**
     * Receives the final OK or CANCEL result. It is also assigned after construction.
     */
    public MrzCallback host;

    /**
     * Only the scheduler and the timeout handler are derived here. Every other field is taken
     * directly from the arguments.
     */
    public CaptureResultHandler(
            ChipLayoutState cameraController, FrameAnalyzer frameAnalyzer, PaintController imageStore,
            PermissionUtil stateHolder, UseCases components,
            DebugLogger tracker, ErrorReporter eventSink
    ) {
        this.scheduler = ProcessorRegistry.imageProcessing(1);

        this.cameraController = cameraController;
        this.frameAnalyzer = frameAnalyzer;
        this.imageStore = imageStore;
        this.stateHolder = stateHolder;
        this.components = components;
        this.tracker = tracker;
        this.eventSink = eventSink;
        // Built from the eventSink argument, so the timeout sender is tied to the same reporter
        // used for analytics.
        this.timeoutHandler = ChipDispatcherProvider.getHandler(eventSink);
    }

    /**
     * Logs the exception under the name that ErrorCodeMapper gives the code, then ends the flow
     * with the generic ERROR dialog, whatever the code was.
     */
    @Override
    public final void onError(int code, Exception e) {
        Objects.toString(e);
        tracker.getClass();
        ((AnalyticsReporter) eventSink).logException(ErrorCodeMapper.errorName(code), e);
        // Routing every analysis error through finishWithError keeps the exit-code report, the
        // dialog and the failure flag in one place.
        finishWithError(ErrorType.ERROR);
    }

    /**
     * Logs every progress failure under the name for code 4 and carries the incoming code in the
     * message. For example, a code of 12 logs the text "nativeErrorCode: 12". The flow then ends
     * with the generic ERROR dialog.
     */
    @Override
    public final void onProgress(int code) {
        tracker.getClass();
        ((AnalyticsReporter) eventSink).logTagged(ErrorCodeMapper.errorName(4), StringAppender.concatInt("nativeErrorCode: ", code));
        finishWithError(ErrorType.ERROR);
    }

    /**
     * Logs the step code with an empty message, then picks the dialog type from the mapped code.
     */
    @Override
    public final void onStep(int code) {
        tracker.getClass();
        ((AnalyticsReporter) eventSink).logTagged(ErrorCodeMapper.errorName(code), "");
        ErrorType error = ErrorType.MAINTENANCE;
        int mapped = StateMapper.map(code);
        // A code that maps to 0, 1 or 2 shows the unsupported-device dialog, and any other value
        // shows the generic ERROR. For example, a code mapping to 1 ends with
        // UNSUPPORTED_DEVICE_ERROR.
        error = mapped == 2 || mapped == 0 || mapped == 1
                ? ErrorType.UNSUPPORTED_DEVICE_ERROR : ErrorType.ERROR;
        finishWithError(error);
    }

    /**
     * The order inside matters. The screen is redrawn from the current state before any step
     * changes that state, and capture is unlocked only after every step for this frame has run.
     */
    @Override
    public final void onResult(FrameQueue frame) {
        // The cast fails with a ClassCastException if view is any other MarkerInterface5.
        DocumentCaptureFragment docFragment = (DocumentCaptureFragment) view;
        Camera2Controller controller = docFragment.cameraController;
        // The closing flag is written under the controller's own monitor, so code that
        // synchronizes on the same controller sees the update.
        synchronized (controller) {
            controller.closing = true;
        }

        TimingUseCase timeoutMonitor = components.screenTimeoutMonitor;
        try {
            // The screen-timeout check runs only while no failure record exists and the DOCUMENT
            // scan target is enabled in the filter.
            if (timeoutMonitor.state.state.verificationStep == null) {
                ScanFilter timer = timeoutMonitor.filter;
                if (((DefaultScanFilter) timer).isEnabled(ScanTarget.DOCUMENT)) {
                    timeoutMonitor.state.onStateChanged(VerificationErrorCode.SCREEN_TIMEOUT);
                }
            }
        } catch (CaptureException checkException) {
            // A CaptureException from the check is reported as UNEXPECTED instead of being thrown,
            // so the rest of the frame still runs.
            timeoutMonitor.state.onStateError(VerificationErrorCode.UNEXPECTED, checkException);
        }

        VerificationState verificationState = components.flow.state.state;
        // This redraw uses the state as it stands before this frame's steps change it. Their
        // effects show on the next frame.
        dispatchState(verificationState);

        // In a card-capture state, the stored image shown is chosen by the mapped state: 3 takes
        // fourth, 7 takes fifth and 11 takes output. Any other mapped value throws an
        // IllegalStateException.
        if (CaptureStates.isCardCaptureState(verificationState.state)) {
            ThreeWayRouter imageRouter = imageStore.paths;
            RotatableBitmap target;
            int mapped = StateMapper.map(verificationState.state);
            if (mapped == 3) {
                target = imageRouter.fourth;
            } else if (mapped != 7) {
                if (mapped != 11) throw new IllegalStateException("This is Bug.");
                target = imageRouter.output;
            } else {
                target = imageRouter.fifth;
            }

            // The camera is closed, paused and its background thread stopped before the result
            // screen appears, so no new frames arrive while the captured image is shown.
            Camera2Controller controller2 = ((DocumentCaptureFragment) view).cameraController;
            controller2.closeCamera();
            controller2.paused = true;
            controller2.backgroundThread.stop();
            controller2.settingsHolder.onStarted();

            MarkerInterface5 viewWrapper = view;
            Bitmap bitmap = target.bitmap;
            IdDocumentType docType = verificationState.documentType;
            DocumentCaptureFragment docFragment2 = (DocumentCaptureFragment) viewWrapper;
            docFragment2.showResultScreen(bitmap, docType);
        } else if (verificationState.reviewShown) {
            ((DocumentCaptureFragment) view).dismissReviewScreen();
            verificationState.reviewShown = false;
        }

        VerifyIdRequest request;
        // Mapped 15 logs a KPI event (request 19) only when a document type is known. Mapped 17
        // cancels the pending timeout callback and clears the sender.
        switch (StateMapper.map(verificationState.state)) {
            case 15:
                IdDocumentType docType3 = verificationState.documentType;
                CaptureMode captureMode = verificationState.captureMode;
                if (docType3 != null) {
                    request = new VerifyIdRequest(19, docType3, captureMode);
                    NameValue params = request.toError(null);
                    ((AnalyticsReporter) eventSink).logKpi(new ItemGroup("eventId", request.buildRequestKey(), params));
                }
                break;
            case 17:
                timeoutHandler.handler.removeCallbacks(timeoutHandler.timeoutCallback);
                timeoutHandler.clear();
                break;
        }

        // Crop the current frame to the guide region while a page is still being captured
        ChipStepDependencies chipStepDependencies = components.cropStep;
        VerificationState chipVerificationState = chipStepDependencies.tracker.state;
        // Note that state is compared here in its raw form, not through StateMapper. Cropping runs
        // when there is no failure and one of three conditions holds: raw state 3 with front
        // progress not mapping to 9, raw state 7 with diagonal progress not mapping to 9, or a
        // pending crop.
        if (chipVerificationState.verificationStep == null
                && (chipVerificationState.state == 3 && StateMapper.map(chipVerificationState.frontProgress.cardCaptureFlow) != 9
                || chipVerificationState.state == 7 && StateMapper.map(chipVerificationState.diagonalProgress.cardCaptureFlow) != 9
                || chipVerificationState.hasPendingCrop())) {
            ImageProcessor processor = chipStepDependencies.imageProcessor;
            // The frame is decoded and its orientation corrected before anything is stored. The
            // full frame goes into the first slot, which dispatchState later shows as the overlay
            // image.
            RotatableBitmap decoded = processor.decodeFrame(frame);
            processor.correctOrientation(decoded);
            ThreeWayRouter images = chipStepDependencies.imageStore.paths;
            images.first.setBitmap(decoded.bitmap, 0);

            CropGeometry previewInfo = chipStepDependencies.layoutState.currentGeometry();
            // Ratio of frame width to preview width, passed with the crop rect to cropFrame. For
            // example, a 1920-pixel frame over a 960-pixel preview gives 2.0. The division is done
            // in float, so a previewWidth of 0 yields Infinity instead of throwing.
            float scale = decoded.bitmap.getWidth() / (previewInfo.previewWidth * 1.0F);
            CropRectData cropRegion = previewInfo.cropRect;
            // Without a crop rect, nothing is cropped and the second slot keeps whatever bitmap it
            // held before.
            if (cropRegion != null) {
                RotatableBitmap cropped = chipStepDependencies.imageProcessor.cropFrame(decoded, scale, cropRegion);

                // Rotate the frame image if necessary
                int rotation;
                // Rotation code 2 is chosen only for a pending crop whose document groupId is 1.
                // Every other case uses 1, which skips rotation entirely.
                if (chipVerificationState.hasPendingCrop()
                        && (chipVerificationState.documentType.groupId == 1)) {
                    rotation = 2;
                } else {
                    rotation = 1;
                }

                if (rotation != 1) {
                    ImageProcessor rotator = chipStepDependencies.imageProcessor;
                    Bitmap rotated = cropped.bitmap;
                    int degrees = Rotations.toDegrees(rotation);
                    // Only 90 and 270 degrees build a rotated copy. Any other angle passes the
                    // crop through unchanged, but the result is still routed through
                    // rotatedFrame.
                    if (degrees == 90 || degrees == 270) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        // Builds a new rotated bitmap from the whole crop, with filtering off.
                        rotated = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), matrix, false);
                    }
                    // The processor's single rotatedFrame holder is reused, so each rotation
                    // overwrites the previous result.
                    rotator.rotatedFrame.setBitmap(rotated, 0);
                    cropped = rotator.rotatedFrame;
                }

                ThreeWayRouter croppedImages = chipStepDependencies.imageStore.paths;
                // The cropped, possibly rotated image always lands in the second slot.
                croppedImages.second.setBitmap(cropped.bitmap, 0);
            }
        }

        UploadUseCase chipCapturePort = components.chipFlow;
        VerificationState decoderVerificationState = chipCapturePort.state.state;

        // Uploads start only in raw state 15 with no failure record.
        if (decoderVerificationState.state == 15 && decoderVerificationState.verificationStep == null) {
            ThreeWayRouter capturedImages = chipCapturePort.imageStore.paths;

            // The flag starts true and turns false if any segment's status maps to 0 or 2. An
            // empty segment list therefore counts as done.
            boolean allDone = true;
            for (ItemState segment : (ArrayList<ItemState>) chipCapturePort.segments.items) {
                int mapped2 = StateMapper.map(segment.status);
                if ((mapped2 == 0 || mapped2 == 2)) {
                    allDone = false;
                }
            }

            if (!allDone) {
                ItemList segmentList = chipCapturePort.segments;

                // Segments with raw status 3 are copied into a separate list first, so status
                // changes made during the uploads do not alter the list being walked.
                ArrayList segments = new ArrayList<>();
                for (ItemState segment : (ArrayList<ItemState>) segmentList.items) {
                    if (segment.status == 3) {
                        segments.add(segment);
                    }
                }

                int index = 0;
                for (ItemState segment : (ArrayList<ItemState>) segments) {
                    LensFacing facing = segment.item;
                    RotatableBitmap image;
                    ChipReaderCallback callback;
                    // The facing ordinal picks the stored image and callback: 0 is front/fourth, 1
                    // is back/output and 2 is diagonal/fifth. Any other ordinal has no pair, and
                    // that segment is skipped.
                    switch (facing.ordinal()) {
                        case 0:
                            image = capturedImages.fourth;
                            callback = chipCapturePort.frontCallback;
                            break;
                        case 1:
                            image = capturedImages.output;
                            callback = chipCapturePort.backCallback;
                            break;
                        case 2:
                            image = capturedImages.fifth;
                            callback = chipCapturePort.diagonalCallback;
                            break;
                        default:
                            image = null;
                            callback = null;
                            break;
                    }

                    if (image == null || callback == null) {
                        continue;
                    }

                    ItemList segmentList2 = chipCapturePort.segments;
                    // Every entry with the same facing is set to status 1 before its upload
                    // starts. The index is reset to 0 after each upload, so each pass scans the
                    // whole list from the start.
                    for (; index < segmentList2.items.size(); index++) {
                        ItemState segment2 = (ItemState) segmentList2.items.get(index);
                        if (facing.equals(segment2.item)) {
                            segment2.status = 1;
                            segmentList2.items.set(index, segment2);
                        }
                    }

                    ServiceRequests chipController = chipCapturePort.chipController;
                    // The upload runs on the use case's executor. Its outcome goes to a
                    // ChipErrorCallback bound to this facing.
                    chipController.uploadImageWithRetry(facing, image, callback, chipCapturePort.executor)
                            .subscribe(new ChipErrorCallback(chipCapturePort, facing));
                    index = 0;
                }
            } else {
                // Set only when no segment maps to status 0 or 2.
                chipCapturePort.state.state.segmentsDone = true;
            }
        }

        ChipDependencies chipWrapper = components.chipReader;
        VerificationState captureVerificationState = chipWrapper.state.state;
        // Chip verification starts when the raw state is 16 and no failure record exists.
        if (captureVerificationState.state == 16
                && captureVerificationState.verificationStep == null) {
            chipWrapper.verify();
        }

        // This reads the state captured at the top of the method, before the steps above ran. On
        // success it completes, closes the session, then reports OK to host.
        if (verificationState.state == 18) {
            components.completionHandler.complete();
            components.sessionCloser.close();
            MrzCallback resultCallback2 = this.host;
            resultCallback2.onResult(ResultCode.OK);
        }

        // Document type, capture mode and the three page codes are read once here, so the switch
        // below works from values taken before any advance in this frame.
        NotificationUseCase navigationGuide = components.navigation;
        VerificationState navigationState = navigationGuide.state.state;
        IdDocumentType docType4 = navigationState.documentType;
        CaptureMode captureMode2 = navigationState.captureMode;
        int frontNavCode = navigationState.frontProgress.cardCaptureFlow;
        int diagonalNavCode = navigationState.diagonalProgress.cardCaptureFlow;
        int backNavCode = navigationState.backProgress.cardCaptureFlow;
        int mainStatus = StateMapper.map(navigationState.state);

        // Mapped state 2 drives the front page, 6 the diagonal page and 10 the back page. Within
        // each, a page code mapping to 0 or 4 advances the page and logs an event when a document
        // type is known. A code mapping to 9 needs two frames. Any other code simply advances.
        switch (mainStatus) {
            case 2:
                switch (StateMapper.map(frontNavCode)) {
                    case 0:
                        navigationGuide.state.state.frontProgress.advanceCaptureFlow();
                        // Events are sent only when a document type is known. The advance
                        // happens either way.
                        if (docType4 != null) {
                            request = new VerifyIdRequest(6, docType4, captureMode2);
                            ErrorReporter specSet = navigationGuide.eventSink;
                            NameValue params = request.toError(null);
                            ((AnalyticsReporter) specSet).logKpi(new ItemGroup("eventId", request.buildRequestKey(), params));
                        }
                        break;
                    case 4:
                        navigationGuide.state.state.frontProgress.advanceCaptureFlow();
                        if (docType4 != null) {
                            request = new VerifyIdRequest(8, docType4, captureMode2);
                            NameValue params = request.toError(null);
                            ((AnalyticsReporter) navigationGuide.eventSink).logKpi(new ItemGroup("eventId", request.buildRequestKey(), params));
                        }
                        ReadyStateSender frontTimeout = navigationGuide.timeoutHandler;
                        // 15000 ms is a 15-second timeout. Only the front page schedules it. It is
                        // cancelled when the flow maps to 17 or when the user cancels.
                        frontTimeout.handler.postDelayed(frontTimeout.timeoutCallback, 15000L);
                        break;
                    case 9:
                        // First frame at code 9: if the side is pending, the device vibrates and
                        // the side is marked confirmed. On a later frame, a confirmed side is
                        // removed from the confirmed set and the page advances. If neither holds,
                        // nothing happens.
                        boolean isNewStatus = navigationGuide.sides.isPending(CaptureSide.FRONT);
                        if (isNewStatus) {
                            navigationGuide.feedback.vibrateShort();
                            navigationGuide.sides.markConfirmed(CaptureSide.FRONT);
                        } else if (navigationGuide.sides.isConfirmed(CaptureSide.FRONT)) {
                            navigationGuide.sides.confirmed.remove(CaptureSide.FRONT);
                            navigationGuide.state.state.frontProgress.advanceCaptureFlow();
                        }
                        break;
                    default:
                        navigationGuide.state.state.frontProgress.advanceCaptureFlow();
                        break;
                }
                break;
            case 6:
                // Same pattern as the front page, with event codes 11 and 12. No timeout is
                // scheduled here.
                switch (StateMapper.map(diagonalNavCode)) {
                    case 0:
                        navigationGuide.state.state.diagonalProgress.advanceCaptureFlow();
                        if (docType4 != null) {
                            request = new VerifyIdRequest(11, docType4, captureMode2);
                            ErrorReporter errorReporter = navigationGuide.eventSink;
                            NameValue nameValue = request.toError(null);
                            ItemGroup group = new ItemGroup("eventId", request.buildRequestKey(), nameValue);
                            ((AnalyticsReporter) errorReporter).logKpi(group);
                        }
                        break;
                    case 4:
                        navigationGuide.state.state.diagonalProgress.advanceCaptureFlow();
                        if (docType4 != null) {
                            request = new VerifyIdRequest(12, docType4, captureMode2);
                            NameValue params = request.toError(null);
                            ((AnalyticsReporter) navigationGuide.eventSink).logKpi(new ItemGroup("eventId", request.buildRequestKey(), params));
                        }
                        break;
                    case 9:
                        boolean isNewStatus2 = navigationGuide.sides.isPending(CaptureSide.DIAGONAL);
                        if (isNewStatus2) {
                            navigationGuide.feedback.vibrateShort();
                            navigationGuide.sides.markConfirmed(CaptureSide.DIAGONAL);
                        } else if (navigationGuide.sides.isConfirmed(CaptureSide.DIAGONAL)) {
                            navigationGuide.sides.confirmed.remove(CaptureSide.DIAGONAL);
                            navigationGuide.state.state.diagonalProgress.advanceCaptureFlow();
                        }
                        break;
                    default:
                        navigationGuide.state.state.diagonalProgress.advanceCaptureFlow();
                        break;
                }
                break;
            case 10:
                // Same pattern again for the back page, with event codes 15 and 16.
                switch (StateMapper.map(backNavCode)) {
                    case 0:
                        navigationGuide.state.state.backProgress.advanceCaptureFlow();
                        if (docType4 != null) {
                            request = new VerifyIdRequest(15, docType4, captureMode2);
                            ErrorReporter reporter = navigationGuide.eventSink;
                            NameValue navigationEvent = request.toError(null);
                            ItemGroup eventGroup = new ItemGroup("eventId", request.buildRequestKey(), navigationEvent);
                            ((AnalyticsReporter) reporter).logKpi(eventGroup);
                        }
                        break;
                    case 4:
                        navigationGuide.state.state.backProgress.advanceCaptureFlow();
                        if (docType4 != null) {
                            request = new VerifyIdRequest(16, docType4, captureMode2);
                            ErrorReporter errorReporter = navigationGuide.eventSink;
                            NameValue nameValue = request.toError(null);
                            ItemGroup group = new ItemGroup("eventId", request.buildRequestKey(), nameValue);
                            ((AnalyticsReporter) errorReporter).logKpi(group);
                        }
                        break;
                    case 9:
                        boolean isNewStatus3 = navigationGuide.sides.isPending(CaptureSide.BACK);
                        if (isNewStatus3) {
                            navigationGuide.feedback.vibrateShort();
                            navigationGuide.sides.markConfirmed(CaptureSide.BACK);
                        } else if (navigationGuide.sides.isConfirmed(CaptureSide.BACK)) {
                            navigationGuide.sides.confirmed.remove(CaptureSide.BACK);
                            navigationGuide.state.state.backProgress.advanceCaptureFlow();
                        }
                        break;
                    default:
                        navigationGuide.state.state.backProgress.advanceCaptureFlow();
                        break;
                }
                break;
            default:
                break;
        }

        // Runs after the page-level advances, so it sees this frame's progress changes.
        components.stepProgress.state.state.tryAdvance();

        MarkerInterface5 viewWrapper = view;
        DocumentCaptureFragment docFragment2 = (DocumentCaptureFragment) viewWrapper;
        // Capture is unlocked last, only after every state change for this frame has been made.
        docFragment2.unlockCapture();
    }

    /**
     * Cancels the pending timeout, logs the cancel event, marks the capture state as a user
     * cancel, closes the session and reports CANCEL to host.
     */
    public final void onUserCancel() {
        ErrorReporter2 cancelGuide = components.cancelFlow;
        ErrorReporter2 handler = cancelGuide;
        VerificationState cancelState = handler.stateHolder.state;
        ReadyStateSender timeout = handler.handler;
        // The timeout callback is removed first, so it cannot fire after the user has left.
        timeout.handler.removeCallbacks(timeout.timeoutCallback);
        IdDocumentType docType = cancelState.documentType;
        CaptureMode captureMode = cancelState.captureMode;

        VerifyIdRequest request;
        // Event 5 is logged with the code "SE80001" only when a document type is known. The cancel
        // itself goes ahead either way.
        if (docType != null) {
            request = new VerifyIdRequest(5, docType, captureMode);
            ErrorReporter reporter = handler.analytics;
            NameValue navigationEvent = request.toError("SE80001");
            ItemGroup group = new ItemGroup("eventId", request.buildRequestKey(), navigationEvent);
            ((AnalyticsReporter) reporter).logKpi(group);
        }

        ((CaptureState) handler.view).reset();

        // Status and message are assigned after reset, so they are the values left on the capture
        // state.
        CaptureState captureState = (CaptureState) handler.view;
        captureState.status = CancelReason.USER_CANCEL;
        captureState.message = "SE80001";

        components.sessionCloser.close();
        MrzCallback resultCallback2 = this.host;
        ResultCode result = ResultCode.CANCEL;
        resultCallback2.onResult(result);
    }

    /**
     * An already flagged record returns at once, so repeated frames carrying the same failure show
     * at most one dialog. The step ordinal then selects one of three outcomes: a quality or
     * network dialog, a restart dialog, or an error dialog.
     */
    public final void handleFailure(LivenessStepRecord failureEvent) {
        if (failureEvent.hasError) return;

        DialogType mrzMessage = null;

        // Ordinals 0, 1 and 3 to 10 map to a DialogType. Ordinal 2 falls through to the restart
        // dialog below, and every other ordinal reaches the ErrorType switch.
        switch (failureEvent.step.ordinal()) {
            case 0:
                mrzMessage = DialogType.FRONT_AND_DIAGONAL_NOT_MATCH;
                break;
            case 1:
                mrzMessage = DialogType.NO_FACE_DETECTED;
                break;

            case 3:
                mrzMessage = DialogType.DOCUMENT_QUALITY_CLOSE;
                break;
            case 4:
                mrzMessage = DialogType.DOCUMENT_QUALITY_CROPPED;
                break;
            case 5:
                mrzMessage = DialogType.DOCUMENT_QUALITY_SMALL;
                break;
            case 6:
                mrzMessage = DialogType.DOCUMENT_QUALITY_OCCLUDED;
                break;
            case 7:
                mrzMessage = DialogType.DOCUMENT_QUALITY_MANY_DOCUMENTS;
                break;
            case 8:
                mrzMessage = DialogType.DOCUMENT_QUALITY_LOW_QUALITY;
                break;
            case 9:
                mrzMessage = DialogType.DOCUMENT_QUALITY_UNDEFINED;
                break;
            case 10:
                mrzMessage = DialogType.NETWORK_ERROR;
                break;
        }

        if (mrzMessage != null) {
            MarkerInterface5 captureView = view;
            DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;

            // The dialog is shown on the fragment's UI thread. The failure flag is then set so the
            // early return above stops it from showing again.
            FragmentLauncher.showDialogOnUiThread(docFrag, new DialogLauncher4(mrzMessage));
            docFrag.presenter.components.sessionHolder.sessionHolder.state.verificationStep.hasError = true;
            return;
        }

        // Only ordinal 2 gives the restart dialog, which shows the hint from the flow state. In
        // that branch the failure flag is not set.
        ErrorDisplay errorDisplay = failureEvent.step.ordinal() == 2 ? ErrorDisplay.ERROR : null;
        if (errorDisplay != null) {
            MarkerInterface5 captureView = view;
            VerificationState flowState = components.flow.state.state;
            Hint hint = flowState.hint;
            DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;
            docFrag.showRestartDialog(errorDisplay, hint);
            return;
        }

        ErrorType errorType;
        // Ordinals 11, 12 and 24 show MAINTENANCE, 15 shows SCREEN_TIMEOUT and 16 shows
        // TOKEN_EXPIRED. Any other ordinal shows ERROR.
        switch (failureEvent.step.ordinal()) {
            case 11:
            case 12:
            case 24:
                errorType = ErrorType.MAINTENANCE;
                break;
            case 15:
                errorType = ErrorType.SCREEN_TIMEOUT;
                break;
            case 16:
                errorType = ErrorType.TOKEN_EXPIRED;
                break;
            default:
                errorType = ErrorType.ERROR;
                break;
        }

        String errorTitle = failureEvent.errorCode;
        String errorDescription = failureEvent.errorMessage;
        // These are shared static instances, so the server's title and message stay on them until
        // finishWithError nulls them before its own use.
        errorType.title = errorTitle;
        errorType.message = errorDescription;

        MarkerInterface5 captureView = view;
        DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;
        DocumentCaptureFragment fragment = docFrag;
        ChipDialogShower message = new ChipDialogShower(errorType);
        FragmentLauncher.showDialogOnUiThread(fragment, message);
        // Unlike finishWithError, this reads hasError through the record without a null check, so
        // the record must exist here.
        fragment.presenter.components.sessionHolder.sessionHolder.state.verificationStep.hasError = true;
    }

    /**
     * Clears any title and message left by handleFailure, so the dialog shows only the type's own
     * text. It then reports the type's code to the exit reporter and shows the dialog.
     */
    public final void finishWithError(ErrorType errorType) {
        int code = errorType.code;
        errorType.title = null;
        errorType.message = null;
        components.exitReporter.onPermissionResult(code);
        MarkerInterface5 captureView = view;
        DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;
        DocumentCaptureFragment fragment = docFrag;
        ChipDialogShower message = new ChipDialogShower(errorType);
        FragmentLauncher.showDialogOnUiThread(fragment, message);
        LivenessStepRecord failureStep = fragment.presenter.components.sessionHolder.sessionHolder.state.verificationStep;
        // The failure record is flagged only when one exists. Errors from analysis callbacks may
        // arrive before any step has failed.
        if (failureStep != null) {
            failureStep.hasError = true;
        }
    }

    /**
     * Redraws the capture screen from one state snapshot: guide rectangle, zoom target, guide
     * image, capture button, overlay image, page header, document kind and progress indicator. It
     * does nothing while closing, and a failure record shows its dialog instead of any of this.
     */
    public final void dispatchState(VerificationState verificationState) {
        if (verificationState.closing) {
            return;
        }

        if (verificationState.verificationStep != null) {
            handleFailure(verificationState.verificationStep);
            return;
        }

        // The guide rectangle is touched only when the camera geometry has a guide rect. In that
        // case documentType must be non-null, because groupId is read from it.
        CropRectData geometryStore = cameraController.currentGeometry().guideRect;
        if (geometryStore != null) {
            // True for groupId 2 in raw state 7. It is passed unchanged to RectUpdate for both the
            // draw and the clear.
            boolean isPassportThirdPage = verificationState.documentType.groupId == 2
                    && verificationState.state == 7;

            boolean shouldUpdateRect = false;
            // The page is chosen through the mapped state, but the page code is compared raw. A
            // raw code of 4 draws the guide rect.
            switch (StateMapper.map(verificationState.state)) {
                case 2:
                    shouldUpdateRect = verificationState.frontProgress.cardCaptureFlow == 4;
                    break;
                case 6:
                    shouldUpdateRect = verificationState.diagonalProgress.cardCaptureFlow == 4;
                    break;
                case 10:
                    shouldUpdateRect = verificationState.backProgress.cardCaptureFlow == 4;
                    break;
            }

            RectF rectFactory = null;
            if (shouldUpdateRect) {
                RectF rect = geometryStore.toRectF();
                RectUpdate updater = new RectUpdate((DocumentCaptureFragment) view, isPassportThirdPage, rect);
                MarkerInterface5 captureView = view;
                DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;
                Activity activity = docFrag.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(updater);
                }
            } else {
                // Raw page codes 11 or 1 clear the guide by posting an empty RectF. Other codes
                // leave the drawn rect as it is.
                boolean shouldClearRect = false;
                switch (StateMapper.map(verificationState.state)) {
                    case 2:
                        shouldClearRect = verificationState.frontProgress.cardCaptureFlow == 11
                                || verificationState.frontProgress.cardCaptureFlow == 1;
                        break;
                    case 6:
                        shouldClearRect = verificationState.diagonalProgress.cardCaptureFlow == 11
                                || verificationState.diagonalProgress.cardCaptureFlow == 1;
                        break;
                    case 10:
                        shouldClearRect = verificationState.backProgress.cardCaptureFlow == 11
                                || verificationState.backProgress.cardCaptureFlow == 1;
                        break;
                }

                if (shouldClearRect) {
                    rectFactory = new RectF();
                    RectUpdate updater2 = new RectUpdate
                            ((DocumentCaptureFragment) view, isPassportThirdPage, rectFactory);
                    MarkerInterface5 captureView = view;
                    DocumentCaptureFragment docFrag = (DocumentCaptureFragment) captureView;
                    Activity activity = docFrag.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(updater2);
                    }
                }
            }
        }

        // Pick a target value within the allowed range while a page is being captured
        HintUseCase cropper = components.cropper;
        VerificationState matchingState = cropper.state.state;
        Integer zoomTarget = null;

        // A zoom target is picked only when the zoom guide is on and the mapped state is a page
        // state (2, 6 or 10). In addition, any one of the three pages must have a raw code of 2,
        // not necessarily the current page.
        if (matchingState.zoomGuideEnabled) {
            int currentState = StateMapper.map(matchingState.state);
            if (((currentState == 2) || (currentState == 6) || (currentState == 10))
                    && (matchingState.frontProgress.cardCaptureFlow == 2 || matchingState.diagonalProgress.cardCaptureFlow == 2
                    || matchingState.backProgress.cardCaptureFlow == 2)) {
                CropGeometry geometry = cropper.geometrySource.get();

                if (!geometry.isEmpty()) {
                    int min = geometry.min;
                    CaptureMode mode = matchingState.captureMode;
                    // Mode ordinals 0 to 5 use the midpoint for groupId 3 or raw state 7, and
                    // otherwise a random value. Ordinals 6 to 9 always use the midpoint. Any other
                    // ordinal throws with the mode's label.
                    switch (mode.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (matchingState.documentType.groupId == 3
                                    || matchingState.state == 7) {
                                // Integer midpoint, rounded down. For example, min 10 and max 15
                                // give 12.
                                zoomTarget = (geometry.min + geometry.max) / 2;
                            } else {
                                int max = geometry.max;
                                int range = max - min;
                                // A range narrower than 20 gives no target
                                if (range >= 20) {
                                    // A random target in [min, max). For example, min 10 and max
                                    // 50 give a range of 40 and a target from 10 to 49. A range
                                    // below 20, such as 10 to 25, leaves the target null, and no
                                    // zoom update is posted.
                                    zoomTarget = max >= min ? min + new Random().nextInt(range) : min;
                                }
                            }
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            zoomTarget = (geometry.min + geometry.max) / 2;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + mode.label);
                    }
                }
            }
        }

        // A new ProgressUpdate is built for each target, so each post carries its own value.
        if (zoomTarget != null) {
            int intValue = zoomTarget;
            DocumentCaptureFragment fragment3 = (DocumentCaptureFragment) view;
            DocumentCaptureFragment fragment = fragment3;
            ProgressUpdate progress = new ProgressUpdate(fragment, intValue);

            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(progress);
            }
        }

        // Display the guide image for the current page
        IdDocumentType docType = verificationState.documentType;

        // The guide image is chosen by mapped groupId (0, 1 or 2), then the mapped page state,
        // then the page code mapping to 4, 9, or 0/10. Any other combination leaves surfaceState
        // null, and the guide already on screen stays.
        if (docType != null) {
            SurfaceState surfaceState = null;
            int category = StateMapper.map(docType.groupId);
            int pageStep = StateMapper.map(verificationState.state);
            if (category == 0) {
                if (pageStep == 2) {
                    switch (StateMapper.map(verificationState.frontProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = PassportGuide.PASSPORT_FIRST;
                            break;
                        case 9:
                            surfaceState = PassportGuide.PASSPORT_FIRST_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = PassportGuide.PASSPORT_FIRST_NO_IMAGE;
                            break;
                    }
                } else if (pageStep == 6) {
                    switch (StateMapper.map(verificationState.diagonalProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = PassportGuide.PASSPORT_SECOND;
                            break;
                        case 9:
                            surfaceState = PassportGuide.PASSPORT_SECOND_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = PassportGuide.PASSPORT_SECOND_NO_IMAGE;
                            break;
                    }
                } else if (pageStep == 10) {
                    switch (StateMapper.map(verificationState.backProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = PassportGuide.PASSPORT_THIRD;
                            break;
                        case 9:
                            surfaceState = PassportGuide.PASSPORT_THIRD_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = PassportGuide.PASSPORT_THIRD_NO_IMAGE;
                            break;
                    }
                }
            } else if (category == 1) {
                // For groupId category 1, the front and back pages share the SURFACE guides, and
                // the diagonal page has its own.
                if (pageStep == 2) {
                    switch (StateMapper.map(verificationState.frontProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = CardGuide.SURFACE;
                            break;
                        case 9:
                            surfaceState = CardGuide.SURFACE_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = CardGuide.NO_IMAGE;
                            break;
                    }
                } else if (pageStep == 6) {
                    switch (StateMapper.map(verificationState.diagonalProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = CardGuide.DIAGONAL;
                            break;
                        case 9:
                            surfaceState = CardGuide.DIAGONAL_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = CardGuide.NO_IMAGE;
                            break;
                    }
                } else if (pageStep == 10) {
                    switch (StateMapper.map(verificationState.backProgress.cardCaptureFlow)) {
                        case 4:
                            surfaceState = CardGuide.SURFACE;
                            break;
                        case 9:
                            surfaceState = CardGuide.SURFACE_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = CardGuide.NO_IMAGE;
                            break;
                    }
                }
            } else if (category == 2) {
                // For category 2, the same FRAME guides apply to whichever page is current.
                CardCaptureState pageStatus = null;
                if (pageStep == 2) {
                    pageStatus = verificationState.frontProgress;
                } else if (pageStep == 6) {
                    pageStatus = verificationState.diagonalProgress;
                } else if (pageStep == 10) {
                    pageStatus = verificationState.backProgress;
                }
                if (pageStatus != null) {
                    switch (StateMapper.map(pageStatus.cardCaptureFlow)) {
                        case 4:
                            surfaceState = BookGuide.FRAME;
                            break;
                        case 9:
                            surfaceState = BookGuide.FRAME_OK;
                            break;
                        case 0:
                        case 10:
                            surfaceState = BookGuide.NO_FRAME;
                            break;
                    }
                }
            }

            if (surfaceState != null) {
                DocumentCaptureFragment fragment3 = (DocumentCaptureFragment) view;
                DocumentCaptureFragment fragment = fragment3;

                // The fragment's single updater is reused. Its target and state are overwritten
                // just before each post, and the posted run reads them when it executes.
                PreviewUpdate surfaceUpdater = fragment.screenTracker;
                surfaceUpdater.target = fragment.manualFrameView;
                surfaceUpdater.state = surfaceState;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(surfaceUpdater);
                }
            }
        }

        // Outside page states the flag stays false. The visibility code 2 is posted on every
        // dispatch, so the capture button is refreshed each time.
        boolean isTapFieldEnabled = false;
        switch (StateMapper.map(verificationState.state)) {
            case 2:
                isTapFieldEnabled = verificationState.frontProgress.isTapEnabled();
                break;
            case 6:
                isTapFieldEnabled = verificationState.diagonalProgress.isTapEnabled();
                break;
            case 10:
                isTapFieldEnabled = verificationState.backProgress.isTapEnabled();
                break;
        }

        DocumentCaptureFragment tapFragment = (DocumentCaptureFragment) view;
        VisibilityUpdater tapFieldUpdater = tapFragment.permissionTracker;
        tapFieldUpdater.view = tapFragment.captureButton;
        // The visibility codes are specific to VisibilityUpdater. True gives 1 and false gives 2.
        tapFieldUpdater.visibility = isTapFieldEnabled ? 1 : 2;
        Activity tapActivity = tapFragment.getActivity();
        if (tapActivity != null) {
            tapActivity.runOnUiThread(tapFieldUpdater);
        }

        ThreeWayRouter imagePreview = components.overlayImages.imageStore.paths;
        boolean hasPreviewData = false;
        // A raw page code of 10 shows the full frame that onResult stored in the first slot. Every
        // other case posts a null image, which clears the overlay.
        switch (StateMapper.map(verificationState.state)) {
            case 2:
                hasPreviewData = verificationState.frontProgress.cardCaptureFlow == 10;
                break;
            case 6:
                hasPreviewData = verificationState.diagonalProgress.cardCaptureFlow == 10;
                break;
            case 10:
                hasPreviewData = verificationState.backProgress.cardCaptureFlow == 10;
                break;
        }

        if (hasPreviewData) {
            RotatableBitmap imageTarget = imagePreview.first;
            DocumentCaptureFragment fragment3 = (DocumentCaptureFragment) view;
            DocumentCaptureFragment fragment = fragment3;

            ImageUpdater overlayUpdate = fragment.cameraTracker;
            overlayUpdate.imageView = fragment.capturedImageView;
            overlayUpdate.image = imageTarget;
            Activity activity = fragment.getActivity();

            if (activity != null) {
                activity.runOnUiThread(overlayUpdate);
            }
        } else {
            DocumentCaptureFragment fragment3 = (DocumentCaptureFragment) view;
            DocumentCaptureFragment fragment2 = fragment3;

            ImageUpdater overlayUpdate = fragment2.cameraTracker;
            overlayUpdate.imageView = fragment2.capturedImageView;
            overlayUpdate.image = null;

            Activity activity = fragment2.getActivity();
            if (activity != null) {
                activity.runOnUiThread(overlayUpdate);
            }
        }

        CardKind cardKind2 = CardKind.DRIVER_LICENSE_FRONT;
        IdDocumentType docType2 = verificationState.documentType;
        CardKind cardKind = null;
        // The page header is posted only when the current page has a raw code of 1. The kind is
        // chosen by mapped groupId, which needs a non-null documentType.
        switch (StateMapper.map(verificationState.state)) {
            case 2:
                if (verificationState.frontProgress.cardCaptureFlow == 1) {
                    switch (StateMapper.map(docType2.groupId)) {
                        case 0:
                            cardKind = CardKind.PASSPORT_FIRST;
                            break;
                        case 1:
                            cardKind = CardKind.GENERAL_CARD_FIRST;
                            break;
                        case 2:
                            cardKind = CardKind.GENERAL_BOOK_FIRST;
                            break;
                    }
                }
                break;
            case 6:
                if (verificationState.diagonalProgress.cardCaptureFlow == 1) {
                    switch (StateMapper.map(docType2.groupId)) {
                        case 0:
                            cardKind = CardKind.PASSPORT_SECOND;
                            break;
                        case 1:
                            cardKind = CardKind.GENERAL_CARD_SECOND;
                            break;
                        case 2:
                            cardKind = CardKind.GENERAL_BOOK_SECOND;
                            break;
                    }
                }
                break;
            case 10:
                if (verificationState.backProgress.cardCaptureFlow == 1) {
                    switch (StateMapper.map(docType2.groupId)) {
                        case 0:
                            cardKind = CardKind.PASSPORT_THIRD;
                            break;
                        case 1:
                            cardKind = CardKind.GENERAL_CARD_THIRD;
                            break;
                        case 2:
                            cardKind = CardKind.GENERAL_BOOK_THIRD;
                            break;
                    }
                }
                break;
        }

        if (cardKind != null) {
            DocumentCaptureFragment fragment3 = (DocumentCaptureFragment) view;
            DocumentCaptureFragment docFrag = fragment3;

            DocumentHeaderUpdater headerUpdater = docFrag.uiTicker;
            headerUpdater.headerView = docFrag.documentHeaderView;
            headerUpdater.state = cardKind;

            Activity activity = docFrag.getActivity();
            if (activity != null) {
                activity.runOnUiThread(headerUpdater);
            }
        }

        DocumentKind docKind2 = DocumentKind.PASSPORT_FIRST;
        IdDocumentType docType3 = verificationState.documentType;
        DocumentKind docKind = null;

        // A raw page code of 5 selects the document kind to show. Card documents use GENERAL_CARD
        // for all three pages.
        switch (StateMapper.map(verificationState.state)) {
            case 2:
                if (verificationState.frontProgress.cardCaptureFlow == 5) {
                    switch (StateMapper.map(docType3.groupId)) {
                        case 0:
                            docKind = DocumentKind.PASSPORT_FIRST;
                            break;
                        case 1:
                            docKind = DocumentKind.GENERAL_CARD;
                            break;
                        case 2:
                            docKind = DocumentKind.GENERAL_BOOK_PAGE;
                            break;
                    }
                }
                break;
            case 6:
                if (verificationState.diagonalProgress.cardCaptureFlow == 5) {
                    switch (StateMapper.map(docType3.groupId)) {
                        case 0:
                            docKind = DocumentKind.PASSPORT_SECOND;
                            break;
                        case 1:
                            docKind = DocumentKind.GENERAL_CARD;
                            break;
                        case 2:
                            docKind = DocumentKind.GENERAL_BOOK_THICKNESS;
                            break;
                    }
                }
                break;
            case 10:
                if (verificationState.backProgress.cardCaptureFlow == 5) {
                    switch (StateMapper.map(docType3.groupId)) {
                        case 0:
                            docKind = DocumentKind.PASSPORT_THIRD;
                            break;
                        case 1:
                            docKind = DocumentKind.GENERAL_CARD;
                            break;
                        case 2:
                            docKind = DocumentKind.GENERAL_BOOK_PAGE;
                            break;
                    }
                }
                break;
        }

        if (docKind != null) {
            MarkerInterface5 captureView = view;
            DocumentCaptureFragment docFrag2 = (DocumentCaptureFragment) captureView;
            docFrag2.showDocumentKind(docKind);
        }

        // Mapped states 1 and 17 hide the progress indicator, and 14 and 15 show it. Any other
        // state leaves it as it is.
        switch (StateMapper.map(verificationState.state)) {
            case 1:
            case 17:
                ((DocumentCaptureFragment) view).postHideProgress();
                break;
            case 14:
            case 15:
                ((DocumentCaptureFragment) view).postShowProgress();
                break;
        }
    }

    /**
     * Reports exit code 5 when not cancelled and 1 when cancelled, then tells the cancel handler
     * and reports CANCEL to host. Unlike onUserCancel, this does not remove the pending timeout
     * callback.
     */
    public final void onCancelRequested(boolean cancelled) {
        PermissionStateMapper decoderResultHandler = components.exitReporter;
        decoderResultHandler.onPermissionResult(!cancelled ? 5 : 1);

        components.cancelHandler.reportError();
        MrzCallback resultCallback2 = this.host;

        ResultCode cancelResult = ResultCode.CANCEL;
        resultCallback2.onResult(cancelResult);
    }
}
