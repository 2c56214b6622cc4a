/*
 * Callback for chip reader start, stop and progress, plus posting a step now or retrying it after
 * a delay.
 */
package app.verify;

import androidx.annotation.NonNull;

public interface ChipReaderCallback {
  void onStarted();

  void onRetry(final VerificationStep command, long delay);

  void onStopped();

  void post(@NonNull final VerificationStep command);

  void onProgress(@NonNull final VerificationStep newState);
}
