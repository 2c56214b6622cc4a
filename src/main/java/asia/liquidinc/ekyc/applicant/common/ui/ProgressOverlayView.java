/*
 * A relative layout that inflates the progress overlay layout into itself and consumes every touch
 * that reaches it.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import app.res.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ProgressOverlayView extends RelativeLayout {
  public ProgressOverlayView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.inflateLayout(context);
  }

  public final void inflateLayout(Context context) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // With attachToRoot set to true, the inflated views become children of this layout.
    layoutInflater.inflate(LayoutIds.progressOverlay, this, true);
  }

  // consumes every touch so the views underneath cannot be used
  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    return true;
  }
}
