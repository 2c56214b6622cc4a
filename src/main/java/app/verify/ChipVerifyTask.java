/*
 * Verification step that asks the card reader to verify the chip and passes the DocumentRecord to
 * the callback. If one of four caught exception types is thrown, it maps the failure to an
 * ErrorDetail and calls onError.
 */
package app.verify;

public final class ChipVerifyTask implements VerificationStep {
  public final ComponentBundle2 reader;
  public final ResultListener8 callback;

  public ChipVerifyTask(final ComponentBundle2 reader, final ResultListener8 callback) {
    this.reader = reader;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      final DocumentRecord record = reader.cardReader.verifyChip(null);
      callback.onSuccess(record);
    } catch (BaseFlowException2 | VerificationException2 | ValidationException2 |
                DataReadException e) {
      final ErrorDetail error = ChipErrorMapper.toErrorDetail(e);
      callback.onError(error);
    }
  }
}
