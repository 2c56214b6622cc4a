/*
 * Wraps one non-null PositionState in a final field so it can be passed around.
 */
package app.verify;

import androidx.annotation.NonNull;

public final class ChipConfigHolder {
  @NonNull public final PositionState config;

  public ChipConfigHolder(@NonNull final PositionState config) {
    this.config = config;
  }
}
