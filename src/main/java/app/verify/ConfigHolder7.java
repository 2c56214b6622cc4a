/*
 * Holds one process-wide VerificationStateHandler2 in a static field, initially null.
 */
package app.verify;

public abstract class ConfigHolder7 {
  public static VerificationStateHandler2 instance = null;
  }
