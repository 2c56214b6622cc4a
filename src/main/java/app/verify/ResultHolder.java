package app.verify;

/**
 * Holds a StateController fixed at construction and has no other behaviour.
 */
public final class ResultHolder {

    public final StateController chipData;

    public ResultHolder(StateController chipData) {
        this.chipData = chipData;
    }
}
