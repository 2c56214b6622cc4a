package app.verify;

/**
 * Receives face capture lifecycle, UI and result events. No method has a default, so implementers
 * must handle all of them.
 */
public interface FaceEventListener {
    void onCancel();

    void onCapture();

    void onClose();

    void onStatus(StatusPair faceState);

    void onFinish();

    void onDialog(DialogType dialog);

    void onGuideEvent(GuideEvent result);

    void onMessageEvent(MessageEvent result);

    void onNoticeEvent(NoticeEvent result);

    void onProgressEvent(ProgressEvent result);

    void onPause();

    void onCompletionEvent(CompletionEvent result);

    void onProgress(int current);

    void onReadResult(ReadResult result);

    void onReset();

    void onResume();

    void onRetry();

    void onScreenChanged(ChipScreen screen);

    void onStart2();

    void onStop();
}
