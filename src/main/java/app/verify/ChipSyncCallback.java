/*
 * When a sync completes, collects the items in the presenter's event log whose status matches 3.
 * If there are none, it creates a capture request and subscribes a permission observer. Otherwise
 * it starts capturing those items from index 0. Errors go to the image store as network errors.
 */
package app.verify;

import java.util.ArrayList;
import java.util.Objects;

import androidx.annotation.NonNull;

public final class ChipSyncCallback implements CompletionCallback2 {

  @NonNull
  public final CaptureFlowController presenter;

  public ChipSyncCallback(@NonNull final CaptureFlowController presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onComplete() {
    final ArrayList<ItemState> states = presenter.eventLog.items;
    final ImageSet set = presenter.sessionStore.images;
    final ArrayList deleted = new ArrayList<>();
    for (final ItemState state : states) {
      if (StateMapper.matches(state.status, 3)) {
        deleted.add(state.item);
      }
    }
    // An empty list means nothing needs capturing again, so the flow moves on to the request.
    if (deleted.isEmpty()) {
      presenter
          .captureService.createRequest(
              presenter.apiClient, presenter.analytics)
          .subscribe(new PermissionRequestObserver(presenter));
    } else {
      CaptureFlowController.captureNext(presenter, 0, deleted.size(), set, deleted);
    }
  }

  @Override
  public final void onError(@NonNull final Throwable t) {
    Objects.toString(t);
    presenter.imageStore.reportError(FailureReason.NETWORK_ERROR, t);
  }
}
