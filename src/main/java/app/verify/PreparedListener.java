/*
 * When a media player finishes preparing, removes the pending timeout task from the handler of the
 * parser behind the view's update listener.
 */
package app.verify;

import android.media.MediaPlayer;

import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipReadPositionDetectionWorkingView;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final ChipReadPositionDetectionWorkingView view;

    public PreparedListener(ChipReadPositionDetectionWorkingView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // With no listener there is nothing to cancel. A non-null listener must be a
        // SourceWrapper, or the cast throws.
        SettingsMarker updatedListener = this.view.viewUpdatedListener;
        if (updatedListener != null) {
            TlvParser tlvParser = ((SourceWrapper) updatedListener).source;
            tlvParser.handler.removeCallbacks(tlvParser.timeoutTask);
        }
    }
}
