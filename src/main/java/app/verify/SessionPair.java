package app.verify;

/**
 * Holds two final references: a FormPart named pinFlow and a StringPair2 named cardFlow.
 */
public final class SessionPair {
    public final FormPart pinFlow;
    public final StringPair2 cardFlow;

    public SessionPair(FormPart pinFlow, StringPair2 cardFlow) {
        this.pinFlow = pinFlow;
        this.cardFlow = cardFlow;
    }
}
