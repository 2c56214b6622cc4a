/*
 * UI action that cancels the navigator's step timer and then moves the navigator to the next step.
 */
package app.verify;

public final class ChipNextStepListener implements UiAction {

    public final StepNavigator owner;

    public ChipNextStepListener(StepNavigator stepNavigator) {
        this.owner = stepNavigator;
    }

    @Override
    public final void execute() {
        StepNavigator navigator = this.owner;
        // Cancelling first keeps the timer from firing for a step that has already been left.
        navigator.stepTimer.cancel();
        navigator.moveToNextStep();
    }
}
