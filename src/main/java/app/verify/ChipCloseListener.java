/*
 * UI action that, when executed, closes the owning CardHost's flow through the flow's navigator.
 */
package app.verify;

public final class ChipCloseListener implements UiAction {

    public final CardHost owner;

    public ChipCloseListener(CardHost cardHost) {
        this.owner = cardHost;
    }

    @Override
    public final void execute() {
        this.owner.flow.navigator.close();
    }
}
