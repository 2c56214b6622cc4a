package app.verify;

/**
 * A worker that runs steps in order on its own thread (WorkerThread).
 */
public interface SchedulerProvider {
    void start2();

    void stop();

    void post(VerificationStep step);

    void postAtTime(Action action);

    void postDelayed(VerificationStep step, long delay);
}
