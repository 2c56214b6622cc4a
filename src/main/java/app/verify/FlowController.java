package app.verify;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.velbebex.VelbeBexClient;

/**
 * MynaFlowFragment's reader: hands the data to sign to the portal app through the card library
 * (VelbeBexClient.startPortalActivity, mode "02") and keeps what the answer is matched with. The
 * answer comes back to the fragment's launcher (ScanResultHandler), which reports failures to
 * resultHandler.
 */
public final class FlowController {
    public final HandlerScheduler executor;
    public final VelbeBexClient client;
    public final ChipResultHandler resultHandler;
    public final ChipResultFactory info;
    public final ConfigHolder config;
    public final DebugLogger tracker;
    /** The Base64 data last handed to the portal app. */
    public String requestId;

    public FlowController(HandlerScheduler executor, VelbeBexClient client, ChipResultHandler resultHandler,
                          ChipResultFactory info, ConfigHolder config, DebugLogger tracker) {
        this.executor = executor;
        this.client = client;
        this.resultHandler = resultHandler;
        this.info = info;
        this.config = config;
        this.tracker = tracker;
    }

    /**
     * Starts the portal app on the target data, with the label as a second entry when there is
     * one.
     */
    public final void submit(FragmentActivity activity, ActivityResultLauncher<Intent> launcher, String targetData, String label) {
        this.requestId = targetData;
        String[] tbsData = label == null ? new String[]{targetData} : new String[]{targetData, label};
        this.client.startPortalActivity((AppCompatActivity) activity, launcher, tbsData);
    }
}
