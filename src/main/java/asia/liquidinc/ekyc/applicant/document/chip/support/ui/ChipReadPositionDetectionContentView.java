/*
 * Wraps the working view of the position-detection screen and turns it on for the
 * ReaderPositionState whose ordinal is 0. Callers set videoUri and fallbackVisible before calling
 * applyState, because that state reads both to choose between playing the video and showing the
 * fallback. applyState also stores the latest state and, when it changes, requires a listener to
 * have been set.
 */
package asia.liquidinc.ekyc.applicant.document.chip.support.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.ReaderPositionState;
import app.verify.SettingsMarker;

public class ChipReadPositionDetectionContentView extends RelativeLayout {
    /**
     * Takes effect only while videoUri is null; whenever a video URI exists the fallback is
     * hidden.
     */
    public boolean fallbackVisible;
    public ReaderPositionState state;
    public final ChipReadPositionDetectionWorkingView workingView;
    public SettingsMarker viewUpdatedListener;
    public Uri videoUri;

    public ChipReadPositionDetectionContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.viewChipReadPositionDetectionContent, this, true);
        this.workingView = (ChipReadPositionDetectionWorkingView) findViewById(ViewIds.chipReadPositionDetectionWorkingView);
    }

    public void setOnViewUpdatedListener(@Nullable SettingsMarker listener) {
        this.viewUpdatedListener = listener;
    }

    public ChipReadPositionDetectionWorkingView getWorkingView() {
        return this.workingView;
    }

    /**
     * The ordinal-0 branch runs on every call, even when the state is unchanged, so playback is
     * restarted each time. Example: fallbackVisible true and videoUri null give a gone video and a
     * visible fallback.
     */
    public final void applyState(@NonNull ReaderPositionState state) {
        if (state.ordinal() == 0) {
            this.workingView.setVisibility(View.VISIBLE);
            this.workingView.setVideoUri(this.videoUri);
            this.workingView.setFallbackViewVisible(fallbackVisible && videoUri == null);
        }
        // Compared by reference, so passing the same state again skips this block.
        if (this.state != state) {
            this.state = state;
            // A listener must have been set before the state changes
            this.viewUpdatedListener.getClass();
        }
    }
}
