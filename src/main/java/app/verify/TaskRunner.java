/*
 * A Runnable that calls sendOnce on its ReadyStateSender each time it runs.
 */
package app.verify;

public final class TaskRunner implements Runnable {
    public final ReadyStateSender task;

    public TaskRunner(ReadyStateSender readyStateSender) {
        task = readyStateSender;
    }

    @Override
    public final void run() {
        task.sendOnce();
    }
}
