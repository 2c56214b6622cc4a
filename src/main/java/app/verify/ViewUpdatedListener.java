package app.verify;

/**
 * Told when the chip screen has shown a new step.
 */
public interface ViewUpdatedListener {
    void onViewUpdated(ResidenceCardReadStep step);
}
