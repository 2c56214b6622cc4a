package app.verify;

/**
 * A unit of work that a Runnable adapter (DelegatingRunnable, RunnableDelegate, TaskRunnable3) runs.
 */
public interface Task {
    void execute();
}
