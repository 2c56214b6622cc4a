/*
 * Routes a captured image for a LensFacing step to one of three executors and appends the step to
 * a shared item list. It then uploads the image with retry through ServiceRequests and subscribes
 * a CandidateStatusUpdater that is built with this machine and the step. The state handler and
 * paint controller are stored here but not used by transition.
 */
package app.verify;

public final class ReadingStateMachine {
    public final VerificationStateHandler2 stateHandler;
    public final PaintController paintController;
    public final ChipReaderCallback readExecutor;
    public final ChipReaderCallback faceExecutor;
    public final ChipReaderCallback frameExecutor;
    public final ChipReaderCallback taskExecutor;
    public final ServiceRequests serviceRequests;
    public final ItemList itemList;

	public ReadingStateMachine(VerificationStateHandler2 stateHandler, PaintController sdkExecutor, SchedulerProvider readTaskExecutor, SchedulerProvider faceTaskExecutor, SchedulerProvider frameTaskExecutor, SchedulerProvider taskExecutor, ServiceRequests sdkWrapperHelper, ItemList list) {
		super();
        this.stateHandler = stateHandler;
        paintController = sdkExecutor;
        readExecutor = readTaskExecutor;
        faceExecutor = faceTaskExecutor;
        frameExecutor = frameTaskExecutor;
        this.taskExecutor = taskExecutor;
        serviceRequests = sdkWrapperHelper;
        itemList = list;
	}
    public final void transition(final RotatableBitmap wrapperImage, final LensFacing readstep) {
        ChipReaderCallback threadpool;
        // Ordinal 1 uses the frame executor and ordinal 2 the face executor; every other ordinal
        // uses the read executor. The choice depends on the LensFacing declaration order.
        switch (readstep.ordinal()) {
            case 1: {
                threadpool = frameExecutor;
                break;
            }
            case 2: {
                threadpool = faceExecutor;
                break;
            }
            default: {
                threadpool = readExecutor;
                break;
            }
        }
        // Each call appends one new ItemState, so repeated calls for the same step add duplicate
        // entries.
        itemList.items.add(new ItemState(readstep));

        final CandidateStatusUpdater resultHandler = new CandidateStatusUpdater(this, readstep);
        // The chosen executor and the separate taskExecutor are both passed to the upload, and its
        // result goes to resultHandler.
        serviceRequests.uploadImageWithRetry(
                readstep, wrapperImage,
                threadpool, taskExecutor).subscribe(resultHandler);

    }
}
