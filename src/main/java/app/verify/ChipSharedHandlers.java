/*
 * Holds one static ItemHolder shared across the whole process.
 */
package app.verify;

import android.annotation.SuppressLint;

public abstract class ChipSharedHandlers {

  @SuppressLint("StaticFieldLeak")
  public static ItemHolder sharedHandler;
}
