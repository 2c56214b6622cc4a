package app.verify;

/**
 * A worker that runs steps in order on its own thread (WorkerThread). It is also the
 * ChipReaderCallback that the flows hold it as: under those names onStopped starts the worker and
 * onStarted stops it, as HandlerScheduler and HandlerThreadScheduler do.
 */
public interface SchedulerProvider extends ChipReaderCallback {
    void start2();

    void stop();

    void post(VerificationStep step);

    void postAtTime(Action action);

    void postDelayed(VerificationStep step, long delay);

    @Override
    default void onStarted() {
        stop();
    }

    @Override
    default void onStopped() {
        start2();
    }

    @Override
    default void onRetry(VerificationStep command, long delay) {
        postDelayed(command, delay);
    }

    @Override
    default void onProgress(VerificationStep task) {
        postAtTime(task::execute);
    }
}
