/*
 * Records the upload outcome of one photo in the flow's photo list. On success, every entry whose
 * step equals item gets attempt 2, and on error it gets attempt 3. Matching uses item.equals, so
 * every duplicate entry is updated, and nothing changes when no entry matches.
 */
package app.verify;

import java.util.Objects;

public final class ItemStatusCallback implements CompletionCallback2 {
    public final PhotoUploadFlow flow;
    public final RemoteApi item;

    public ItemStatusCallback(PhotoUploadFlow flow, RemoteApi item) {
        this.flow = flow;
        this.item = item;
    }

    @Override
    public final void onSuccess() {
        ItemList2 photoList = flow.photoList;
        RemoteApi item = this.item;
        for (int i = 0; i < photoList.items.size(); i++) {
            AttemptTracker entry = (AttemptTracker) photoList.items.get(i);
            if (item.equals(entry.step)) {
                entry.attempt = 2;
                // The entry is the same object already in the list, so set() writes it back in
                // place and leaves the list's size and order alone.
                photoList.items.set(i, entry);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // The string form is computed and discarded, and the throwable does not affect which value
        // is written.
        Objects.toString(throwable);
        ItemList2 photoList = flow.photoList;
        RemoteApi item = this.item;
        for (int i = 0; i < photoList.items.size(); i++) {
            AttemptTracker entry = (AttemptTracker) photoList.items.get(i);
            if (item.equals(entry.step)) {
                entry.attempt = 3;
                photoList.items.set(i, entry);
            }
        }
    }
}
