package app.verify;

import java.util.Objects;

/**
 * Completion callback for one upload item. It updates every entry in flow.photoList whose item
 * equals this one, not just the first match.
 */
public final class ItemStatusCallback implements CompletionCallback2 {
    public final PhotoUploadFlow flow;
    public final RemoteApi item;

    public ItemStatusCallback(PhotoUploadFlow flow, RemoteApi item) {
        this.flow = flow;
        this.item = item;
    }

    @Override
    public final void onSuccess() {
        PhotoList photoList = flow.photoList;
        RemoteApi item = this.item;
        for (int i = 0; i < photoList.entries.size(); i++) {
            PhotoEntry entry = (PhotoEntry) photoList.entries.get(i);
            if (item.equals(entry.item)) {
                // Status 2 is set on success and status 3 on error.
                entry.status = 2;
                photoList.entries.set(i, entry);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        Objects.toString(throwable);
        PhotoList photoList = flow.photoList;
        RemoteApi item = this.item;
        for (int i = 0; i < photoList.entries.size(); i++) {
            PhotoEntry entry = (PhotoEntry) photoList.entries.get(i);
            if (item.equals(entry.item)) {
                entry.status = 3;
                photoList.entries.set(i, entry);
            }
        }
    }
}
