package app.verify;

/**
 * One try of the auto capture's verification request: while a side's upload is still running it
 * fails (the request is tried again), a failed upload fails it too; once all have been sent the
 * server's verification answer is fetched (ApiRequestCallback: only 200 counts).
 */
public final class SubmitCall implements OnPayloadListener {
    public final RequestStore store;

    public SubmitCall(RequestStore store) {
        this.store = store;
    }

    @Override
    public final void onPayload(CallbackForwarder forwarder) {
        // A copy: the uploads' outcomes arrive on another thread.
        for (Object item : store.uploads.items.toArray()) {
            if (((ItemState) item).status != 2) {
                forwarder.sink.onError(new GenericFailureException());
                return;
            }
        }
        new ApiRequestCallback(store.requests).onPayload(forwarder);
    }
}
