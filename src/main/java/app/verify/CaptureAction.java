/*
 * Two choices offered after a capture: go on to the next step, or take it again.
 */
package app.verify;

public enum CaptureAction {
    NEXT,
    RETAKE;
}
