/*
 * Maps exception types to ErrorCode values. The checks run in a fixed order and the first
 * instanceof match wins; null and unlisted types fall back to NETWORK_ERROR.
 */
package app.verify;

import androidx.annotation.NonNull;

public abstract class ExceptionMapper {

  @NonNull
  public static ErrorCode toErrorType(final Exception e) {
    if (e instanceof AbortException) {
      return ErrorCode.TOKEN_EXPIRED;
    }
    if (e instanceof CodedException) {
      return ErrorCode.MAINTENANCE;
    }
    if (e instanceof CancelledException) {
      return ErrorCode.SERVER_INVALID_REQUEST;
    }
    if (e instanceof ResourceException) {
      return ErrorCode.MAINTENANCE_INVALID_BODY;
    }
    if (e instanceof CaptureException) {
      return ErrorCode.IC_EXPIRED_DATE;
    }
    return ErrorCode.NETWORK_ERROR;
  }
}
