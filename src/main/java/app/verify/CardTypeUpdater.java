package app.verify;

import android.content.Context;
import android.view.View;

/**
 * Shows the card side to capture in the chip capture screen's status text.
 */
public final class CardTypeUpdater implements ContextAttacher {
    public final DocumentCaptureFragment2 fragment;
    public final ScanCardType type;

    public CardTypeUpdater(DocumentCaptureFragment2 fragment, ScanCardType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void attach(Context context) {
        fragment.statusText.setText(context.getString(type.textRes));
        fragment.statusText.setVisibility(View.VISIBLE);
    }
}
