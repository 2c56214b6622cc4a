/*
 * Holds one static ErrorConverter shared across the whole process.
 */
package app.verify;

import android.annotation.SuppressLint;

public abstract class ChipSharedCache {

  @SuppressLint("StaticFieldLeak")
  public static ErrorConverter sharedCache;
}
