package app.verify;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link in a restart dialog's message: it opens the screen that finds where the phone reads
 * cards.
 */
public final class DialogLinkSpan extends ClickableSpan {
    public final ChipRestartDialog dialog;

    public DialogLinkSpan(ChipRestartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        new ReadPositionHelpClickListener().onClick(widget);
    }
}
