/*
 * Plays a guidance video and holds a separate fallback view. The constructor inflates the layout
 * and gives the VideoView prepared, completion and error listeners, each built with this view.
 * setVideoUri starts or stops playback, and setFallbackViewVisible toggles the fallback on its
 * own, so the caller decides how the two combine.
 */
package asia.liquidinc.ekyc.applicant.document.chip.support.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.PlaybackCompletionListener;
import app.verify.PreparedListener;
import app.verify.ReadErrorListener;
import app.verify.SettingsMarker;

public class ChipReadPositionDetectionWorkingView extends FrameLayout {
    public final View fallbackView;
    public SettingsMarker viewUpdatedListener;
    public final VideoView videoView;

    public ChipReadPositionDetectionWorkingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.viewChipReadPositionDetectionWorking, this, true);
        VideoView videoView = (VideoView) findViewById(ViewIds.chipReadPositionDetectionVideo);
        this.videoView = videoView;
        // The listeners are attached before any URI is set, so the first playback already reports
        // to them.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new ReadErrorListener(this));
        this.fallbackView = findViewById(ViewIds.chipReadPositionDetectionFallback);
    }

    public void setViewUpdatedListener(@Nullable SettingsMarker listener) {
        this.viewUpdatedListener = listener;
    }

    public void setFallbackViewVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden fallback takes no layout space.
        this.fallbackView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoUri(@Nullable Uri uri) {
        // A null URI hides the video and also stops any earlier playback.
        if (uri == null) {
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);
        // start is called right after setVideoURI; VideoView accepts this and begins once the
        // source is prepared.
        videoView.start();
    }
}
