package app.verify;

/**
 * The process's step timer, made on first use.
 */
public abstract class ServiceLocatorProvider {
    public static StepTimer instance;

    public static StepTimer get() {
        if (instance == null) {
            instance = new StepTimer();
        }
        return instance;
    }
}
