package app.verify;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

public final class ChipHeaderBackCallback extends OnBackPressedCallback {

  public final ChipVerificationFragment2 host;

  public ChipHeaderBackCallback(final ChipVerificationFragment2 host) {
    // Enabled from construction, so it consumes every back press. When the header is hidden or its
    // back button is disabled, the press is swallowed with no action.
    super(true);
    this.host = host;
  }

  @Override
  public final void handleOnBackPressed() {
    final boolean isHeaderVisible = host.headerView.getVisibility() == View.VISIBLE;
    final boolean isBackButtonEnabled = host.headerView.backButton.isEnabled();
    if (!isHeaderVisible || !isBackButtonEnabled) {
      // If the header is not visible or back button is disabled, do not handle the back press
      return;
    }
    host.presenter.onBackPressed();
  }
}
