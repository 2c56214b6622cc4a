package app.verify;

import android.content.Context;
import android.view.View;

/**
 * Shows the card side to capture in the chip capture screen's status text; after 4 s (as the auto
 * capture's hand toast) the capture's wait for the instruction ends on the presenter's worker.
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
        ChipStatusHandler presenter = fragment.presenter;
        fragment.statusText.postDelayed(() -> ((WorkerThread) presenter.dispatcher).post(presenter.components.cardReader::start), 4000L);
    }
}
