/*
 * When media playback completes, posts the parser's timeout task to the parser's handler. Nothing
 * happens if the view has no listener.
 */
package app.verify;

import android.media.MediaPlayer;

import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipReadPositionDetectionWorkingView;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ChipReadPositionDetectionWorkingView view;

    public PlaybackCompletionListener(ChipReadPositionDetectionWorkingView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SettingsMarker listener = this.view.viewUpdatedListener;
        if (listener != null) {
            // The listener is cast to SourceWrapper, so any other implementation throws
            // ClassCastException.
            TlvParser parser = ((SourceWrapper) listener).source;
            parser.handler.post(parser.timeoutTask);
        }
    }
}
