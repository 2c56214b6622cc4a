package app.verify;

/** What the verification request needs: the server calls and the list of the sides' uploads. */
public final class RequestStore {
    public final ServiceRequests requests;
    public final ItemList uploads;

    public RequestStore(ServiceRequests requests, ItemList uploads) {
        this.requests = requests;
        this.uploads = uploads;
    }
}
