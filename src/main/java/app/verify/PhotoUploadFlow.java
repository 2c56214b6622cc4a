/*
 * Starts the upload of one photo set: startUpload adds a fresh AttemptTracker for the photo type
 * to the shared photo list and picks the scheduler for that type. It wraps a ChallengeTask in a
 * TaskRunner2 with retry count 3, a 2000 ms timeout value and an ErrorLogger. The outcome goes to
 * an ItemStatusCallback observed on the retry scheduler.
 */
package app.verify;

public final class PhotoUploadFlow {
    public final ItemList2 photoList;
    public final PhotoUploader photoUploader;
    public final StateHolder3 errorMapper;
    public final ErrorReporter analytics;
    public final StateMachine flowController;
    public final TrackerHolder resultHandler;
    public final ServerConfig settings;
    public final ChipReaderCallback basePolicy;
    public final ChipReaderCallback flashPolicy;
    public final ChipReaderCallback musclePolicy;
    public final ChipReaderCallback retryPolicy;

    public PhotoUploadFlow(ServerConfig settings, StateMachine flowController, PhotoUploader photoUploader, TrackerHolder resultHandler, SchedulerProvider basePolicy, SchedulerProvider flashPolicy, SchedulerProvider musclePolicy, SchedulerProvider retryPolicy, StateHolder3 errorMapper, ItemList2 photoList, ErrorReporter analytics) {
        this.settings = settings;
        this.flowController = flowController;
        this.photoUploader = photoUploader;
        this.resultHandler = resultHandler;
        this.basePolicy = basePolicy;
        this.flashPolicy = flashPolicy;
        this.musclePolicy = musclePolicy;
        this.retryPolicy = retryPolicy;
        this.errorMapper = errorMapper;
        this.photoList = photoList;
        this.analytics = analytics;
    }

    public final void startUpload(RemoteApi photoType, KeyProvider keys) {
        AttemptTracker tracker = new AttemptTracker(photoType);

        ItemList2 list = this.photoList;
        // The tracker is added before any request runs, so starting the same type twice leaves two
        // entries.
        list.items.add(tracker);

        ChipReaderCallback policy = this.basePolicy;
        // Ordinal 1 takes the flash scheduler and ordinal 2 the muscle one; any other ordinal,
        // such as 0, keeps the base scheduler.
        int ptype = photoType.ordinal();
        if (ptype == 1) {
            policy = this.flashPolicy;
        } else if (ptype == 2) {
            policy = this.musclePolicy;
        }

        PhotoUploader uploader = this.photoUploader;
        ChipReaderCallback retryPolicy = this.retryPolicy;

        ChallengeTask task = new ChallengeTask(uploader, photoType, keys);

        TaskRunner2 runner = new TaskRunner2(task);
        runner.timeoutMillis = 2000L;
        runner.retryCount = 3;
        runner.errorHandler = new ErrorLogger();

        // The task runs on the scheduler chosen for the type, while its result is observed on the
        // retry scheduler.
        ThrottledRunner requestObs = runner.subscribeOn(policy);
        requestObs.observeOn(retryPolicy).run(new ItemStatusCallback(this, photoType));
    }
}
