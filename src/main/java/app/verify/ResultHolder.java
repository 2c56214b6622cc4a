package app.verify;

/**
 * Holds a StateMachine fixed at construction and has no other behaviour.
 */
public final class ResultHolder {

    public final StateMachine chipData;

    public ResultHolder(StateMachine chipData) {
        this.chipData = chipData;
    }
}
