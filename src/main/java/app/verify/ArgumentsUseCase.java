package app.verify;

/**
 * The chip capture screen's arguments with the flow they belong to.
 */
public final class ArgumentsUseCase {
    public final ScreenArguments keywords;
    public final StepPresenter stateStore;
    public final ErrorReporter emitter;

    public ArgumentsUseCase(ScreenArguments keywords, StepPresenter stateStore, ErrorReporter emitter) {
        this.keywords = keywords;
        this.stateStore = stateStore;
        this.emitter = emitter;
    }
}
