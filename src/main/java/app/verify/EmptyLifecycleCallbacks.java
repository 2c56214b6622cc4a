/*
 * Action listener whose two callbacks both do nothing at all.
 */
package app.verify;

public final class EmptyLifecycleCallbacks implements ActionListener {
    @Override
    public final void onFirstAction() {
    }

    @Override
    public final void onSecondAction() {
    }
}
