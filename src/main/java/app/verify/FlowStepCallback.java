package app.verify;

public final class FlowStepCallback implements VerificationStep {
  public final ChipFlowPresenter flowContext;

  public FlowStepCallback(ChipFlowPresenter flowContext) {
    this.flowContext = flowContext;
  }

  @Override
  public final void execute() {
    // The flow goes on from the cleared session as refreshFlow's step does.
    new RefreshFlowTask(flowContext).execute();
  }
}
