/*
 * Handles a playback error in the chip-reading guide video. It hides the video view and, when a
 * listener is registered, switches the content view to its fallback state and schedules the
 * timeout task 17000 ms later.
 */
package app.verify;

import android.media.MediaPlayer;
import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipReadPositionDetectionContentView;
import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipReadPositionDetectionWorkingView;

/**
 * ICチップ読み取り解説用動画再生エラーリスナー.
 */
public final class ReadErrorListener implements MediaPlayer.OnErrorListener {

    public final ChipReadPositionDetectionWorkingView view;

    /**
     * コンストラクタ.
     *
     * @param view 表示View
     */
    public ReadErrorListener(final ChipReadPositionDetectionWorkingView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.videoView.setVisibility(View.GONE);

        SettingsMarker listener = view.viewUpdatedListener;
        if (listener != null) {
            // The registered listener must be a SourceWrapper; otherwise this cast throws
            // ClassCastException.
            SourceWrapper callback = (SourceWrapper) listener;
            ChipReadPositionDetectionContentView contentView = callback.source.contentView;
            contentView.videoUri = null;
            contentView.fallbackVisible = true;
            contentView.applyState(contentView.state);
            TlvParser fragment = callback.source;
            fragment.handler.postDelayed(fragment.timeoutTask, 17000L);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
