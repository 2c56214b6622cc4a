/*
 * Verification step that, when run, forwards its stored Throwable to the presenter's downstream
 * onError.
 */
package app.verify;

public final class ErrorDispatchAction implements VerificationStep {
  public final ObserverWrapper presenter;
  public final Throwable error;

  public ErrorDispatchAction(final ObserverWrapper presenter, final Throwable error) {
    this.presenter = presenter;
    this.error = error;
  }

  @Override
  public final void execute() {
    presenter.downstream.onError(error);
  }
}
