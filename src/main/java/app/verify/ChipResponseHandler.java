package app.verify;

public final class ChipResponseHandler implements ResultObserver2 {

  public final ChipFlowPresenter presenter;
  public final ScreenMarker stateHolder;

  public ChipResponseHandler(
      final ChipFlowPresenter presenter,
      final DocumentField stateHolder) {
    this.presenter = presenter;
    this.stateHolder = stateHolder;
  }

  /**
   * result must be a SessionHolder5 or the cast throws. A null error code means success: the token
   * is stored and the status becomes 3. Otherwise the status becomes 4.
   */
  @Override
  public final void onSuccess(Object result) {
    final SessionHolder5 resource = (SessionHolder5) result;
    final ErrorCode errorCode = ErrorCodeMapper3.toErrorCode(resource.store);
    if (errorCode == null) {
      presenter.flow.state.token = resource.owner.token;
      ((DocumentField) stateHolder).status = 3;
    } else {
      presenter.flow.handleError(errorCode);
      ChipFlowPresenter.showError(presenter, errorCode);
      ((DocumentField) stateHolder).status = 4;
    }
  }

  /**
   * e must be an Exception for the cast to succeed. Every failure ends with the error shown and
   * the status set to 4.
   */
  @Override
  public final void onError(Throwable e) {
    final ErrorCode errorCode = ErrorMapper2.toErrorType((Exception) e);
    presenter.flow.handleFailure(errorCode, e);
    ChipFlowPresenter.showError(presenter, errorCode);
    ((DocumentField) stateHolder).status = 4;
  }
}
