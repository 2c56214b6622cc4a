package app.verify;

/**
 * Holds one StateMachine reference, fixed at construction.
 */
public final class ReferenceHolder {
    public final StateMachine reference;

    public ReferenceHolder(StateMachine reference2) {
        this.reference = reference2;
    }
}
