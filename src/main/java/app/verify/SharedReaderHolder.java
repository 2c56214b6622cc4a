/*
 * Holds one static FrameAnalyzer shared across the process.
 */
package app.verify;

public abstract class SharedReaderHolder {
  public static FrameAnalyzer sharedReader;
}
