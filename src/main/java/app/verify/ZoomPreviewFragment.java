/*
 * Review screen that adds a zoomed-image overlay to the base review fragment. onSetupViews shows
 * the captured bitmap in the overlay and wires the zoom-in and zoom-out buttons to fade it in and
 * out. The id getters tell the base class which layout and views to use. The overlay's visibility
 * is saved with the instance state and restored after the views are recreated.
 */
package app.verify;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.res.ColorIds;
import app.res.ViewIds;

public class ZoomPreviewFragment extends ReviewScreenFragment2 {

  public View zoomInView;

  @Override
  public final void onSetupViews(final View view) {
    zoomInView = view.findViewById(ViewIds.zoomInView);
    // Returning true consumes every touch on the overlay, so taps do not reach the review views
    // beneath it.
    zoomInView.setOnTouchListener((v, event) -> true);
    ((ImageView) view.findViewById(ViewIds.zoomInImage)).setImageBitmap(capturedBitmap);

    view.findViewById(ViewIds.zoomInButton).setOnClickListener(v -> {
      if (zoomInView == null) {
        return;
      }
      // The overlay is made visible before the fade-in starts so the animation can be seen.
      zoomInView.setVisibility(View.VISIBLE);
      zoomInView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    });
    view.findViewById(ViewIds.zoomOutButton).setOnClickListener(v -> {
      if (zoomInView == null) {
        return;
      }
      zoomInView.setVisibility(View.GONE);
      zoomInView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    });
  }

  @Override
  public final int getHelpButtonId() {
    return ViewIds.helpButton;
  }

  @Override
  public final int getImageViewId() {
    return ViewIds.reviewImage;
  }

  @Override
  public final int getNextButtonId() {
    return ViewIds.nextButton;
  }

  @Override
  public final int getFollowLayoutId() {
    return ViewIds.followLayout;
  }

  @Override
  public final int[] getCheckBoxIds() {
    // Ids of the two checkboxes, first then second.
    return new int[]{ViewIds.checkBoxFirst, ViewIds.checkBoxSecond};
  }

  @Override
  public final int getFollowSizeViewId() {
    return ViewIds.followSizeView;
  }

  @Override
  public final int getLayoutId() {
    return ColorIds.zoomPreview;
  }

  @Override
  public final int getOverlayId() {
    return ViewIds.overlay;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (zoomInView != null) {
      // Stored only when the overlay view exists; the key is absent otherwise.
      outState.putInt("zoom_in_view_visibility", zoomInView.getVisibility());
    }
  }

  @Override
  public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // A fresh creation has no saved state, so the overlay keeps its layout visibility.
    if (savedInstanceState == null) {
      return;
    }
    if (zoomInView != null) {
      // A missing key defaults to GONE, which hides the overlay.
      zoomInView.setVisibility(savedInstanceState.getInt("zoom_in_view_visibility", View.GONE));
    }
  }
}
