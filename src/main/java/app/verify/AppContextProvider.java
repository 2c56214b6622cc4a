/*
 * Holds one Android Context for any code that takes a ReadMarker; the field is final and never
 * replaced.
 */
package app.verify;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AppContextProvider implements ReadMarker {
  @NonNull public final Context context;

  public AppContextProvider(@NonNull final Context context) {
    this.context = context;
  }
}
