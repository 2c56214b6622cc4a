package app.verify;

public final class ChipResponseHandler implements ResultObserver2 {

  public final ChipApiRunner presenter;
  public final DocumentField stateHolder;

  public ChipResponseHandler(
      final ChipApiRunner presenter,
      final DocumentField stateHolder) {
    this.presenter = presenter;
    this.stateHolder = stateHolder;
  }

  /**
   * result must be a TextResult or the cast throws. A null error code means success: the reply is
   * kept as the session's pendingText and the status becomes 3. Otherwise the status becomes 4.
   */
  @Override
  public final void onSuccess(Object result) {
    final TextResult resource = (TextResult) result;
    final ErrorCode errorCode = ErrorCodeMapper3.toErrorCode(resource.error);
    if (errorCode == null) {
      presenter.statusManager.holder.pendingText = resource.body;
      ((DocumentField) stateHolder).state = 3;
    } else {
      presenter.statusManager.setStatus(errorCode);
      ((AnalyticsReporter) presenter.errorReporter).logTagged(errorCode.name(), "");
      ((DocumentField) stateHolder).state = 4;
    }
  }

  /**
   * e must be an Exception for the cast to succeed. Every failure ends with the error shown and
   * the status set to 4.
   */
  @Override
  public final void onError(Throwable e) {
    final ErrorCode errorCode = ErrorMapper2.toErrorType((Exception) e);
    presenter.statusManager.setStatusWithError(errorCode, e);
    ((AnalyticsReporter) presenter.errorReporter).logTagged(errorCode.name(), "");
    ((DocumentField) stateHolder).state = 4;
  }
}
