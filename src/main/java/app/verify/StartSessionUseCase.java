package app.verify;

/**
 * Starts the face session (FaceVerificationFragment, once the camera may be used): on the session's
 * worker it points the photo uploader at the server of the API info and opens the first capture
 * step, face front. Frames reaching the presenter before that are not looked at.
 */
public final class StartSessionUseCase {
    public final ServerConfig config;
    public final StateMachine stateController;
    public final QualityChecker qualityChecker;
    public final PhotoUploader photoUploader;
    public final ConfigHolder apiInfo;
    public final SchedulerProvider idleScheduler;
    public final SchedulerProvider pollingScheduler;
    public final ErrorReporter reporter;

    public StartSessionUseCase(ServerConfig config, StateMachine stateController, QualityChecker qualityChecker,
                               PhotoUploader photoUploader, ConfigHolder apiInfo, SchedulerProvider idleScheduler,
                               SchedulerProvider pollingScheduler, ErrorReporter reporter) {
        this.config = config;
        this.stateController = stateController;
        this.qualityChecker = qualityChecker;
        this.photoUploader = photoUploader;
        this.apiInfo = apiInfo;
        this.idleScheduler = idleScheduler;
        this.pollingScheduler = pollingScheduler;
        this.reporter = reporter;
    }

    public final void start() {
        idleScheduler.post(() -> {
            StringPair api = apiInfo.config;
            try {
                photoUploader.apiClient.configure(api.firstValue, api.secondValue);
            } catch (JsonParseException2 e) {
                ((AnalyticsReporter) reporter).logException("StartSessionError", e);
            }
            FaceDetector detector = qualityChecker.detector;
            detector.successCount = 0;
            detector.ready = false;
            FlowState2 state = stateController.state;
            state.phase = FaceCaptureStep.FACE_FRONT;
            state.isStarted = true;
        });
    }
}
