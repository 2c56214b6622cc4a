/*
 * Runnable that copies a GuideHint's text and visibility onto a TextView when run; with no model
 * it leaves the view untouched.
 */
package app.verify;

import android.widget.TextView;

public final class ChipTextUpdater implements Runnable {
    public TextView textView;
    public GuideHint model;

    @Override // java.lang.Runnable
    public final void run() {
        GuideHint textModel = this.model;
        if (textModel == null) {
            return;
        }
        this.textView.setText(textModel.text);
        this.textView.setVisibility(this.model.visibility);
    }
}
