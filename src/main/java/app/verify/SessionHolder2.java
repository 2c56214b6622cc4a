/*
 * Mutable holder for three CardReadPresenter slots, dialog actions and a ChipFlowListener.
 */
package app.verify;

public final class SessionHolder2 {
    public CardReadPresenter primaryImage;
    public CardReadPresenter secondaryImage;
    public CardReadPresenter tertiaryImage;
    public DialogActions options;
    public ChipFlowListener config;
}
