package app.verify;

public final class FlowStepCallback implements VerificationStep {
  public final ChipFlowPresenter flowContext;

  public FlowStepCallback(ChipFlowPresenter flowContext) {
    this.flowContext = flowContext;
  }

  @Override
  public final void execute() {
    // The view is stopped before the hub listener runs, and that order is kept.
    flowContext.view.onStop();
    flowContext.hub.listener.execute();
  }
}
