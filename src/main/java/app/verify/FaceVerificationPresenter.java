package app.verify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;

/**
 * The face screen's presenter (FaceVerificationFragment builds it with its use cases). The camera
 * hands it each frame on the capture thread (onResult): during each capture step that the
 * verification type asks for (face front, then the muscle frame for SELFIE_MOTION or the colour
 * flashes for SELFIE_FLASH) the frame checker's status is shown as the frame's message and colour,
 * and the frame is taken once the checker takes the face. The flash step then lights the screen
 * cyan, black and a random colour, one frame each. Once every step has its frames, they are
 * uploaded (PhotoUploadFlow), the face request is sent, and the activity finishes with the result:
 * 1 when the server took it, 2 when the user quits. A failed upload or request shows the restart
 * or the fatal dialog (fail).
 */
public final class FaceVerificationPresenter implements ResultListener2, ProgressCallback {
    public final ServerConfig config;
    public final PermissionUtil resultMapper;
    public final CallerKind actions;
    public final DebugLogger logger;
    public final ErrorReporter errorReporter;
    public final QualityChecker stateTracker;
    public final SchedulerProvider scheduler;
    public final ReaderHolder chipHolder;
    public final StepTimer serviceLocator;
    public final TrackerHolder stateHolder;
    public ResultMarker host;
    public VerificationHost verificationHost;
    public Tag3 tag;
    public ScreenState screenState;
    /** The flash step's colour: 0 before the flash, 1 cyan, 2 black, 3 the random colour. */
    public int flashStep;
    public boolean previewShown;
    public boolean finished;

    public FaceVerificationPresenter(ServerConfig config, PermissionUtil resultMapper, CallerKind actions, DebugLogger logger,
                                     ErrorReporter errorReporter, QualityChecker stateTracker, SchedulerProvider scheduler,
                                     ReaderHolder chipHolder, StepTimer serviceLocator, TrackerHolder stateHolder) {
        this.config = config;
        this.resultMapper = resultMapper;
        this.actions = actions;
        this.logger = logger;
        this.errorReporter = errorReporter;
        this.stateTracker = stateTracker;
        this.scheduler = scheduler;
        this.chipHolder = chipHolder;
        this.serviceLocator = serviceLocator;
        this.stateHolder = stateHolder;
    }

    /** ERROR ends the screen with result 2. */
    public final void updateState(ScreenState state) {
        this.screenState = state;
        if (state == ScreenState.ERROR) {
            finishVerification(true);
        }
    }

    /** Ends the screen without a result (2): the user quit, or the camera may not be used. */
    public final void finishVerification(boolean cancelled) {
        finish(2);
    }

    private void finish(int result) {
        if (finished || !(verificationHost instanceof FaceVerificationActivity)) {
            return;
        }
        finished = true;
        FaceVerificationActivity activity = (FaceVerificationActivity) verificationHost;
        activity.runOnUiThread(new FaceResultRunnable(activity, result));
    }

    /** Back, or the header's back button: quit the face verification. */
    public final void onCancel() {
        finishVerification(true);
    }

    public final void onTap() {
        onCancel();
    }

    /** Leaving the screen stops a flash half done; the step is taken again when frames come back. */
    public final void pause() {
        if (flashStep != 0) {
            flashStep = 0;
            stateTracker.detector.successCount = 0;
            stateTracker.detector.ready = false;
            showFlash(FlashMode.OFF);
        }
    }

    @Override
    public final void onError(int code, Exception e) {
        ((AnalyticsReporter) errorReporter).logException("CameraError" + code, e);
        updateState(ScreenState.ERROR);
    }

    @Override
    public final void onStep(int step) {
        ((AnalyticsReporter) errorReporter).logTagged("CameraError" + step, "");
        updateState(ScreenState.ERROR);
    }

    @Override
    public final void onProgress(int phase) {
        ((AnalyticsReporter) errorReporter).logTagged("CameraOpenError" + phase, "");
        updateState(ScreenState.ERROR);
    }

    /** One camera frame, on the capture thread. */
    @Override
    public final void onResult(FrameQueue queue) {
        FlowState2 state = actions.referenceHolder.reference.state;
        if (!(host instanceof FaceVerificationFragment) || !state.isStarted || finished) {
            return;
        }
        FaceVerificationFragment fragment = (FaceVerificationFragment) host;
        if (!previewShown) {
            previewShown = true;
            fragment.hideProgressOnUi();
            showStep(LivenessType.FACE_FRONT);
        }
        KeyProvider keys = actions.imageCheck.trackerHolder.keyProvider;
        switch (state.phase) {
            case FACE_FRONT: {
                int status = actions.imageCheck.check(queue, 1);
                showStatus(status, FrameState.FACE_OFF, FrameState.FACE_ON, FrameState.FACE_SUCCESS);
                if (status == 9) {
                    keys.baseBitmap = actions.imageCheck.taken;
                    if (config.showReview) {
                        state.phase = FaceCaptureStep.REVIEW_IMAGE_FACE_FRONT_IN_REVIEW;
                        fragment.showReviewScreenWithBitmap(keys.baseBitmap);
                    } else {
                        afterFront(state);
                    }
                }
                break;
            }
            case REVIEW_IMAGE_FACE_FRONT_CONFIRMED:
                fragment.closeReviewScreen();
                afterFront(state);
                break;
            case REVIEW_IMAGE_FACE_FRONT_RETAKE:
                fragment.closeReviewScreen();
                nextStep(state, FaceCaptureStep.FACE_FRONT, LivenessType.FACE_FRONT);
                break;
            case FACE_MUSCLE: {
                int status = actions.imageCheck.check(queue, 2);
                showStatus(status, FrameState.MUSCLE_OFF, FrameState.MUSCLE_ON, FrameState.MUSCLE_SUCCESS);
                if (status == 9) {
                    keys.muscleBitmap = actions.imageCheck.taken;
                    upload(state, keys);
                }
                break;
            }
            case FACE_FLASH:
                flash(state, queue, keys);
                break;
            default:
                break;
        }
    }

    private void afterFront(FlowState2 state) {
        if (config.type == FaceVerificationType.SELFIE_MOTION) {
            nextStep(state, FaceCaptureStep.FACE_MUSCLE, LivenessType.MUSCLE);
        } else if (config.type == FaceVerificationType.SELFIE_FLASH) {
            nextStep(state, FaceCaptureStep.FACE_FLASH, LivenessType.FLASH);
        } else {
            upload(state, actions.imageCheck.trackerHolder.keyProvider);
        }
    }

    private void nextStep(FlowState2 state, FaceCaptureStep step, LivenessType type) {
        stateTracker.detector.successCount = 0;
        stateTracker.detector.ready = false;
        state.phase = step;
        showStep(type);
    }

    /** The flash: a good face first, then one frame under each colour. */
    private void flash(FlowState2 state, FrameQueue queue, KeyProvider keys) {
        if (flashStep == 0) {
            int status = actions.imageCheck.check(queue, 3);
            showStatus(status, FrameState.FACE_OFF, FrameState.FACE_ON, FrameState.FLASH);
            if (status == 9) {
                flashStep = 1;
                showFlash(FlashMode.CYAN);
            }
            return;
        }
        Bitmap lit = actions.imageCheck.picture(queue).copy(Bitmap.Config.ARGB_8888, false);
        if (flashStep == 1) {
            keys.flashCyanBitmap = lit;
            showFlash(FlashMode.BLACK);
        } else if (flashStep == 2) {
            keys.flashBlackBitmap = lit;
            showFlash(FlashMode.RANDOM);
        } else {
            keys.flashRandomBitmap = lit;
            showFlash(FlashMode.OFF);
            upload(state, keys);
            return;
        }
        flashStep++;
    }

    /** Uploads the photo sets the type needs, then sends the face request once they are all in. */
    private void upload(FlowState2 state, KeyProvider keys) {
        state.phase = FaceCaptureStep.VERIFICATION_START;
        showMessage(FaceMessage.NOTHING);
        ((FaceVerificationFragment) host).showProgress();
        try {
            keys.requestData = ScanFormatter.createSessionId();
        } catch (JsonParseException2 e) {
            ((AnalyticsReporter) errorReporter).logException("FaceRequestError", e);
        }
        PhotoUploadFlow flow = actions.detection;
        flow.startUpload(RemoteApi.BASE, keys);
        if (config.type == FaceVerificationType.SELFIE_MOTION) {
            flow.startUpload(RemoteApi.MUSCLE, keys);
        } else if (config.type == FaceVerificationType.SELFIE_FLASH) {
            flow.startUpload(RemoteApi.FLASH, keys);
        }
        state.phase = FaceCaptureStep.VERIFICATION_WAIT_COMPLETED;
        scheduler.postDelayed(() -> awaitUploads(keys), 100);
    }

    /** Polls the attempts: all sent sends the request; a failed one ends the screen with 2. */
    private void awaitUploads(KeyProvider keys) {
        boolean pending = false;
        for (Object item : actions.detection.photoList.items) {
            int attempt = ((AttemptTracker) item).attempt;
            if (attempt == 3) {
                fail(ErrorCode2.NETWORK_ERROR, null);
                return;
            }
            pending |= attempt == 1;
        }
        if (pending) {
            scheduler.postDelayed(() -> awaitUploads(keys), 100);
            return;
        }
        actions.detection.photoUploader.executeRequest(keys, new CallbackForwarder(new ResultObserver2() {
            @Override
            public void onSuccess(Object result) {
                actions.referenceHolder.reference.state.phase = FaceCaptureStep.COMPLETE;
                finish(1);
            }

            @Override
            public void onError(Throwable error) {
                ((AnalyticsReporter) errorReporter).logException("FaceRequestError", error);
                fail(ErrorMapper.mapException((Exception) error), error);
            }
        }));
    }

    /**
     * A failed upload or request: the restart errors (before SERVICE_UNAVAILABLE) show the restart
     * dialog, the others the fatal dialog, with the server's maintenance period as its message.
     */
    private void fail(ErrorCode2 code, Throwable error) {
        FaceVerificationFragment fragment = (FaceVerificationFragment) host;
        fragment.hideProgressOnUi();
        if (code.ordinal() < ErrorCode2.SERVICE_UNAVAILABLE.ordinal()) {
            FragmentLauncher.showDialogOnUiThread(fragment, new ShowDialogAction(FaceStateNames3.valueOf(code.name())));
            return;
        }
        ErrorDisplay display;
        switch (code) {
            case MAINTENANCE:
            case MAINTENANCE_INVALID_BODY:
                display = ErrorDisplay.MAINTENANCE;
                break;
            case SCREEN_TIMEOUT:
                display = ErrorDisplay.SCREEN_TIMEOUT;
                break;
            case TOKEN_EXPIRED:
                display = ErrorDisplay.TOKEN_EXPIRED;
                break;
            case UNSUPPORTED_DEVICE:
                display = ErrorDisplay.UNSUPPORTED_DEVICE_ERROR;
                break;
            default:
                display = ErrorDisplay.ERROR;
                break;
        }
        Bundle args = new Bundle();
        args.putString("name", display.name());
        if (error instanceof CodedException) {
            args.putString("additional_data_message", ((CodedException) error).errorMessage);
        }
        FragmentLauncher.showDialogOnUiThread(fragment, (activity, fm) -> {
            FaceFatalDialog dialog = new FaceFatalDialog();
            dialog.setArguments(args);
            dialog.showOnce(fm);
        });
    }

    /** The restart dialog's restart (and its cancel): the capture starts again from the face front. */
    public final void closeFlow() {
        actions.restart.restart();
        flashStep = 0;
        stateTracker.detector.successCount = 0;
        stateTracker.detector.ready = false;
        actions.detection.photoList.items.clear();
        ((FaceVerificationFragment) host).hideProgressOnUi();
        showStep(LivenessType.FACE_FRONT);
    }

    private Activity activity() {
        return host instanceof FaceVerificationFragment ? ((FaceVerificationFragment) host).getActivity() : null;
    }

    private void showStep(LivenessType type) {
        Activity activity = activity();
        FaceVerificationFragment fragment = (FaceVerificationFragment) host;
        if (activity != null) {
            activity.runOnUiThread(() -> fragment.instructionText.setText(type.id));
        }
    }

    /** The checker's status as the frame's message and colour. */
    private void showStatus(int status, FrameState off, FrameState on, FrameState success) {
        FaceMessage message;
        switch (status) {
            case 2:
                message = FaceMessage.FACE_LOOKING_AWAY;
                break;
            case 3:
                message = FaceMessage.FACE_TOO_SMALL;
                break;
            case 4:
                message = FaceMessage.FACE_SMALL;
                break;
            case 5:
                message = FaceMessage.FACE_TOO_LARGE;
                break;
            case 6:
                message = FaceMessage.FACE_LARGE;
                break;
            case 9:
            case 10:
            case 11:
                message = FaceMessage.NOTHING;
                break;
            default:
                message = FaceMessage.DEFAULT_MESSAGE;
                break;
        }
        showMessage(message);
        Activity activity = activity();
        if (activity != null) {
            FaceVerificationFragment fragment = (FaceVerificationFragment) host;
            FaceFrameUpdater frame = new FaceFrameUpdater();
            frame.view = fragment.frameView;
            frame.frame = status == 9 ? success : status == 10 ? on : off;
            activity.runOnUiThread(frame);
        }
    }

    private void showMessage(FaceMessage message) {
        Activity activity = activity();
        if (activity != null) {
            TextUpdater text = new TextUpdater();
            text.view = ((FaceVerificationFragment) host).statusText;
            text.model = message;
            activity.runOnUiThread(text);
        }
    }

    private void showFlash(FlashMode mode) {
        Activity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(new FlashVisibilityTask((FaceVerificationFragment) host, mode, mode.bgColor));
        }
    }
}
