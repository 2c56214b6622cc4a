package app.verify;

public final class StateHolder5 {
    /**
     * Holds one card flow reference, set once.
     */
    public final CardFlow holder;

    public StateHolder5(CardFlow cardFlow) {
        this.holder = cardFlow;
    }
}
