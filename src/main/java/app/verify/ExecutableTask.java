package app.verify;

/**
 * Action (ChipEventMarker) that adds a no-argument run step.
 */
public interface ExecutableTask extends ChipEventMarker {
    void run();
}
