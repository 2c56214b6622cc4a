/*
 * Runnable that applies the stored visibility to the text view; both fields must be set before it
 * runs.
 */
package app.verify;

import android.widget.TextView;

public final class VisibilityUpdater2 implements Runnable {

    public TextView view;
    public int visibility;

    @Override
    public final void run() {
        view.setVisibility(visibility);
    }
}
