package app.verify;

import android.widget.TextView;

/** Updates the text and visibility of a view. */
public final class TextUpdater implements Runnable {

    /** View to modify. */
    public TextView view;
    /** Model. */
    public FaceMessage model;

    @Override
    public void run() {
        // visibility must be VISIBLE, INVISIBLE or GONE. It touches a view, so run it on the main
        // thread.
        view.setText(model.messageRes);
        view.setVisibility(model.visibility);
    }
}
