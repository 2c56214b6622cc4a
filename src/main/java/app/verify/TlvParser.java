package app.verify;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;

import app.res.LayoutIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.support.ui.ChipReadPositionDetectionContentView;
import verify.SessionHolder;

/**
 * The read-position detection screen that ChipReadPositionDetectionActivity hosts: a header, the
 * guide with the help video in the device's language, and the NFC detection that feeds the
 * activity's new intents. Its state is the session's ErrorHandler (SessionHolder.instance), so a
 * recreated screen goes on where it was; positionController runs the state rules.
 */
public final class TlvParser extends Fragment implements MarkerInterface2, Callback {
    public ChipPositionController positionController;
    public ChipHeaderView headerView;
    public ChipReadPositionDetectionContentView contentView;
    public DetectionSession detectionSession;
    public NfcVideoDownloader downloader;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutRunnable timeoutTask = new TimeoutRunnable(this);
    public final Runnable videoCheck = this::showVideo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionHolder.instance == null) {
            SessionHolder.instance = new ErrorHandler(ErrorReporterProvider.get());
        }
        positionController = new ChipPositionController(SessionHolder.instance,
                new VibrationController(requireContext(), new DefaultFeedbackConfig()));
        positionController.view = this;
        positionController.host = (PositionDetectionHost) requireActivity();
        detectionSession = new DetectionSession(requireActivity());
        downloader = ServiceProvider.getInstance(requireContext().getApplicationContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.chipReadPositionDetectionFragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(ViewIds.chipReadPositionDetectionHeader);
        headerView.setBackButtonListener(v -> positionController.handleBack());
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new ChipBackPressedCallback(this));
        contentView = view.findViewById(ViewIds.chipReadPositionDetectionContent);
        SourceWrapper listener = new SourceWrapper(this);
        contentView.setOnViewUpdatedListener(listener);
        contentView.getWorkingView().setViewUpdatedListener(listener);
        showVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        StepState state = positionController.model.state;
        positionController.applyDetectionState(state);
        positionController.updateHeader(state);
    }

    @Override
    public void onPause() {
        detectionSession.camera.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(videoCheck);
        handler.removeCallbacks(timeoutTask);
        super.onDestroyView();
    }

    /**
     * Detection on: tags found from now on reach the activity.
     */
    public final void startDetection() {
        detectionSession.camera.start();
    }

    /**
     * Puts the help video into the guide once the downloader has it in the cache (starting the
     * download if nobody has), checking again every 200 ms while it runs. A failed download shows
     * the fallback view instead, and the timeout runs 17 s later as after a playback error.
     */
    public final void showVideo() {
        int state;
        synchronized (downloader) {
            state = downloader.downloadState;
        }
        if (state == 0) {
            downloader.startDownload();
            state = 1;
        }
        if (state == 1) {
            handler.postDelayed(videoCheck, 200);
            return;
        }
        if (state == 2) {
            contentView.videoUri = Uri.fromFile(new File(requireContext().getCacheDir(), "sdkvideotemp.mp4"));
        } else {
            contentView.fallbackVisible = true;
            handler.postDelayed(timeoutTask, 17000L);
        }
        positionController.updateHeader(positionController.model.state);
    }
}
