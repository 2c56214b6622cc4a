package app.verify;

/**
 * A request (RequestBuilder3) whose work is the task: each run hands it a ResultHolder4 around the
 * callback.
 */
public final class TaskRunner2 extends RequestBuilder3 {
    public final ResultListener7 task;

    public TaskRunner2(ResultListener7 task) {
        this.task = task;
    }

    @Override
    public final void run(CompletionCallback2 callback) {
        task.onResult(new ResultHolder4(callback));
    }
}
