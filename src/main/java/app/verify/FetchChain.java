/*
 * Uploads a list of RemoteApi steps in sequence, one FetchChain per step index. When the step at
 * index succeeds, onSuccess builds the upload for the next step and subscribes a new FetchChain
 * for that index. After the last step it builds the final request from the KeyProvider and hands
 * it to an UploadCompleteCallback. Any failure reports the mapped error to the flow controller and
 * logs an exceedRetryLimit KPI event.
 */
package app.verify;

import java.util.List;
import java.util.Objects;

public final class FetchChain implements CompletionCallback2 {
    public final int index;
    public final PhotoUploadFlow session;
    public final List steps;
    public final KeyProvider request;

    public FetchChain(PhotoUploadFlow flow, int i, List list, KeyProvider keyProvider) {
        this.session = flow;
        this.index = i;
        this.steps = list;
        this.request = keyProvider;
    }

    @Override // app.verify.CompletionCallback2
    public final void onSuccess() {
        // Example: with three steps, the chain at index 1 gives next 2 and uploads step 2. The
        // chain at index 2 gives next 3, which is not below 3, so the final request is built
        // instead.
        int next = this.index + 1;
        if (next < this.steps.size()) {
            PhotoUploadFlow flow = this.session;
            int size = this.steps.size();
            KeyProvider request = this.request;
            List list = this.steps;
            if (next < size) {
                RemoteApi step = (RemoteApi) list.get(next);
                ChipReaderCallback executor = flow.basePolicy;
                int ordinal = step.ordinal();
                // Ordinal 1 runs on secondaryPolicy, ordinal 2 runs on tertiaryPolicy, and every
                // other ordinal keeps basePolicy.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        executor = flow.tertiaryPolicy;
                    }
                } else {
                    executor = flow.secondaryPolicy;
                }
                PhotoUploader uploader = flow.photoUploader;
                ChipReaderCallback retryPolicy = flow.retryPolicy;
                UploadTask task = new UploadTask(uploader, step, request);
                RetryableRequest retryable = new UploadRequest(task);
                // Each step upload is given a 2000 ms timeout, 3 retries and a RetryHandler before
                // subscribeOn is called.
                retryable.timeoutMillis = 2000L;
                retryable.retryCount = 3;
                retryable.retryHandler = new RetryHandler();
                // The work runs on the chosen executor and results arrive on retryPolicy. The new
                // FetchChain carries next forward, which keeps the sequence going.
                retryable.subscribeOn(executor).observeOn(retryPolicy).subscribe(new FetchChain(flow, next, list, request));
            } else {
                flow.photoUploader.buildRequest(request, flow.basePolicy, flow.retryPolicy).subscribe(new UploadCompleteCallback(flow));
            }
        } else {
            PhotoUploadFlow flow = this.session;
            KeyProvider request = this.request;
            flow.photoUploader.buildRequest(request, flow.basePolicy, flow.retryPolicy).subscribe(new UploadCompleteCallback(flow));
        }
    }

    @Override // app.verify.CompletionCallback2
    public final void onError(Throwable t) {
        Objects.toString(t);
        // The throwable is cast to Exception, so an Error arriving here throws ClassCastException.
        this.session.flowController.reportError(ErrorMapper.mapException((Exception) t), t);
        PhotoUploadFlow flow = this.session;
        ErrorReporter analytics = flow.analytics;
        PhotoSettings cfg = flow.settings;

        String category;
        // The category key follows StateMapper.lookup(20); results other than 3 and 19 leave it
        // null.
        switch (StateMapper.lookup(20)) {
            case 3:
                category = "errorCode";
                break;
            case 19:
                category = "error";
                break;
            default:
                category = null;
                break;
        }

        NameValue params = new NameValue(category, "exceedRetryLimit");
        // The event id combines code 20 with the session id taken from the flow's settings.
        ItemGroup event = new ItemGroup("eventId", EventIds.build(20, new StringBuilder().append(cfg.session.sessionId)), params);
        ((AnalyticsReporter) analytics).logKpi(event);
    }
}
