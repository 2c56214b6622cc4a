/*
 * When run, posts a ControllerRelease task for the fragment's presenter to that presenter's task
 * runner. The presenter is read at run time, not at construction.
 */
package app.verify;

public final class FlowStartRunnable implements Runnable {
  public final MynaFlowFragment fragment;

  public FlowStartRunnable(final MynaFlowFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    final CardPresenter presenter = fragment.presenter;
    final SchedulerProvider taskRunner = presenter.taskRunner;
    final ControllerRelease task = new ControllerRelease(presenter);
    ((WorkerThread) taskRunner).post(task);
  }
}
