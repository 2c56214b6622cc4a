/*
 * Verification step that reads chip data through the bundle's card reader and passes the FrameData
 * to the callback. If the read fails it maps the failure to an ErrorDetail and reports that
 * instead.
 */
package app.verify;

public final class ChipReadTask implements VerificationStep {
  public final ComponentBundle2 reader;
  public final ResultListener8 callback;

  public ChipReadTask(final ComponentBundle2 reader, final ResultCallback9 callback) {
    this.reader = reader;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      final FrameData data = reader.cardReader.readChip(null);
      callback.onSuccess(data);
    } catch (BaseFlowException2 | DataReadException e) {
      final ErrorDetail error = ChipErrorMapper.toErrorDetail(e);
      callback.onError(error);
    }
  }
}
