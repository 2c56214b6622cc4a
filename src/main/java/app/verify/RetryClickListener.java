package app.verify;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Each click calls the presenter's cancel (it is the header's back button), with no guard against
 * repeated clicks.
 */
public final class RetryClickListener implements View.OnClickListener {
  @NonNull public final CaptureFragment fragment;

  public RetryClickListener(@NonNull final CaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.presenter.onCancel();
  }
}
