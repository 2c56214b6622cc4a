/*
 * Holds one process-wide EmptyHolder in a static field, initially null.
 */
package app.verify;

public abstract class AppState2 {
  public static EmptyHolder instance = null;
  }
