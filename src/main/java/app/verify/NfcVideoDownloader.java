/*
 * Downloads the NFC guide video for the device language into a fixed file in the app cache and
 * tracks progress in downloadState. startDownload marks the state as downloading and submits
 * downloadVideo to the executor, keeping the Future. downloadVideo picks a URL by language, calls
 * the FileDownloader, and moves the state to downloaded or failed only if it is still downloading.
 * cancelDownload cancels the task, resets the state to idle and deletes the file.
 */
package app.verify;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class NfcVideoDownloader {
    public final Context context;
    public final ExecutorService executor;
    public final Marker4 downloader;
    /**
     * Set only by startDownload and null until then, so cancelDownload interrupts only a task
     * started that way.
     */
    public Future downloadTask;
    // 0 idle, 1 downloading, 2 downloaded, 3 failed
    public int downloadState = 0;
    public final DebugLogger logger = ObjectFactory.createDefaultState();
    /**
     * Where the guide videos are served from (search_nfc_{id,ja,vi,chs,en}.mp4 under it). A setting:
     * a run points it at another server, such as the stand-in stubs.video.VideoServer.
     */
    public static String videoBaseUrl = "https://static.sdk.example/nfc-movie/";

    public NfcVideoDownloader(Context context, ExecutorService executorService, FileDownloader downloader) {
        this.context = context;
        this.executor = executorService;
        this.downloader = downloader;
    }

    public final void downloadVideo() {
        // A direct call, as well as startDownload's task, counts as downloading until it ends.
        synchronized (this) {
            downloadState = 1;
        }
        // A null language mapping becomes an empty string, which falls through to the English
        // video.
        String lang = LocaleMapper.mapLanguage(Locale.getDefault());
        if (lang == null) {
            lang = "";
        }
        String url;

        switch (lang) {
            case "id" -> url = videoBaseUrl + "search_nfc_id.mp4";
            case "ja" -> url = videoBaseUrl + "search_nfc_ja.mp4";
            case "vi" -> url = videoBaseUrl + "search_nfc_vi.mp4";
            // Chinese maps to the chs file name.
            case "zh" -> url = videoBaseUrl + "search_nfc_chs.mp4";
            default -> url = videoBaseUrl + "search_nfc_en.mp4";
        }
        // Every language writes to the same file name, so a new download replaces the previous
        // video.
        File movieFile = new File(this.context.getCacheDir(), "sdkvideotemp.mp4");

        try {
            boolean downloadSuccess = ((FileDownloader) this.downloader).download(url, movieFile);

            if (downloadSuccess) {
                synchronized (this) {
                    this.logger.getClass();
                    // Requiring state 1 means that a cancel which has already reset the state to 0
                    // is not turned back into downloaded.
                    if (downloadState == 1) {
                        downloadState = 2;
                    }
                }
                return;
            }

        } catch (IOException e) {
            e.getMessage();
            this.logger.getClass();
        } catch (InterruptedException e) {
            e.getMessage();
            this.logger.getClass();
        }

        // Reached on a false return as well as on either exception; a state already reset to 0 by
        // a cancel stays 0.
        synchronized (this) {
            if (downloadState == 1) {
                markFailed();
            }
        }
    }

    public final void cancelDownload() {
        Future future = this.downloadTask;
        if (future != null && !future.isDone()) {
            // Passing true interrupts a running download, whose later success or failure update is
            // skipped once the state has been reset to 0.
            future.cancel(true);
        }

        synchronized (this) {
            this.logger.getClass();
            this.downloadState = 0;
        }

        File file = new File(this.context.getCacheDir(), "sdkvideotemp.mp4");
        if (file.exists()) {
            // Removes any partial or finished video so that a later download starts from nothing.
            file.delete();
        }
    }

    /**
     * Synchronized so it can be called on its own; downloadVideo calls it while already holding
     * the monitor, which Java's reentrant monitors allow.
     */
    public final synchronized void markFailed() {
        this.logger.getClass();
        this.downloadState = 3;
    }

    public final void startDownload() {
        synchronized (this) {
            this.logger.getClass();
            this.downloadState = 1;
        }

        this.downloadTask = this.executor.submit(this::downloadVideo);
    }
}
