package app.verify;

/**
 * BaseTask that adds a no-argument run step.
 */
public interface ExecutableTask extends BaseTask {
    void run();
}
