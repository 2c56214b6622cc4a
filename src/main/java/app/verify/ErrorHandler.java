/*
 * Stores a status code as the step of its StepState, wrapped in a ChipConfigHolder.
 */
package app.verify;

public final class ErrorHandler {

    public final StepState state = new StepState();

    public ErrorHandler(ErrorReporter reporter){
    }

    public final void setErrorSource(StatusCode errorSource){
        // Any StatusCode that is not a PositionState makes this cast throw ClassCastException.
        state.step = new ChipConfigHolder((PositionState) errorSource);
    }

}
