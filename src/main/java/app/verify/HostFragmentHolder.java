/*
 * Keeps a reference to the hosting chip verification fragment for use as a ChipReaderListener.
 */
package app.verify;

import androidx.annotation.NonNull;

public final class HostFragmentHolder implements ChipReaderListener {

  @NonNull
  public final ChipVerificationFragment2 host;

  public HostFragmentHolder(@NonNull final ChipVerificationFragment2 host) {
    this.host = host;
  }
}
