package app.verify;

/**
 * Holds a PIN flow state and a card flow state together; neither reference changes.
 */
public final class SessionPair {
    public final PinFlowState pinFlow;
    public final CardFlowState cardFlow;

    public SessionPair(PinFlowState pinFlow, CardFlowState cardFlow) {
        this.pinFlow = pinFlow;
        this.cardFlow = cardFlow;
    }
}
