/*
 * Completion callback that continues a photo upload flow. On success it collects the steps of
 * trackers whose attempt state matches 3; with none it runs the flow's regular upload request,
 * otherwise it starts a chain of challenge requests from the first collected step. On error it
 * reports a network error and logs a retry-limit KPI event.
 */
package app.verify;

import java.util.ArrayList;

public final class FetchRetryTask implements CompletionCallback2 {
    public final PhotoUploadFlow owner;
    public final KeyProvider session;

    public FetchRetryTask(PhotoUploadFlow owner, KeyProvider keyProvider) {
        this.owner = owner;
        this.session = keyProvider;
    }

    @Override
    public final void onSuccess() {
        PhotoUploadFlow owner = this.owner;
        ArrayList trackers = owner.photoList.items;
        ArrayList items = new ArrayList();
        for (AttemptTracker tracker : (ArrayList<AttemptTracker>) trackers) {
            if (StateMapper.matches(tracker.attempt, 3)) {
                items.add(tracker.step);
            }
        }
        // Nothing pending: the regular upload request runs, and its outcome goes to
        // ChipEventCallback.
        if (items.isEmpty()) {
            PhotoUploadFlow owner2 = this.owner;
            owner2.photoUploader.buildRequest(this.session, owner2.basePolicy, owner2.retryPolicy)
                    .run(new ChipEventCallback(this.owner));
            return;
        }
        PhotoUploadFlow apiClient = this.owner;
        int size = items.size();
        KeyProvider session = this.session;
        if (size > 0) {
            RequestInput input = (RequestInput) items.get(0);
            ChipReaderCallback chipReaderCallback = this.owner.basePolicy;
            // The input's ordinal picks the policy: 1 uses the flash policy, 2 the muscle policy,
            // any other the base policy.
            int ordinal = input.ordinal();
            if (ordinal != 1) {
                if (ordinal == 2) {
                    chipReaderCallback = this.owner.musclePolicy;
                }
            } else {
                chipReaderCallback = this.owner.flashPolicy;
            }

            ChipReaderCallback chipReaderCallback2 = chipReaderCallback;
            PhotoUploadFlow owner3 = this.owner;
            PhotoUploader photoUploader = owner3.photoUploader;
            ChipReaderCallback retryPolicy = owner3.retryPolicy;
            ChallengeTask task = new ChallengeTask(photoUploader, input, session);
            RequestBuilder3 builder3 = new TaskRunner2(task);
            // Each challenge request gets a 2000 ms timeout, 3 retries and a DefaultErrorHandler.
            builder3.timeoutMillis = 2000L;
            builder3.retryCount = 3;
            builder3.errorHandler = new DefaultErrorHandler();
            // FetchChain receives index 0 and the full collected list, so it can continue past the
            // first step.
            builder3.newObservable(chipReaderCallback2).newSingleTask(retryPolicy).run(new FetchChain(owner3, 0, items, session));
        } else {
            apiClient.photoUploader.buildRequest(session, apiClient.basePolicy, apiClient.retryPolicy).run(new ChipEventCallback(this.owner));
        }
    }

    @Override
    public final void onError(Throwable error) {
        this.owner.flowController.handleError(ErrorCode2.NETWORK_ERROR, error);
        PhotoUploadFlow owner = this.owner;
        ErrorReporter analytics = owner.analytics;
        int state = StateMapper.mapState(20);
        // The key depends on mapState(20): 3 gives "errorCode", 19 gives "error", anything else a
        // null key.
        String key = state != 3 ? state != 19 ? null : "error" : "errorCode";
        NameValue param = new NameValue(key, "exceedRetryLimit");
        ItemGroup event = new ItemGroup("eventId", EventIds.build(20, new StringBuilder().append(owner.settings.info.eventPrefix)), param);
        ((AnalyticsReporter) analytics).logKpi(event);
    }
}
