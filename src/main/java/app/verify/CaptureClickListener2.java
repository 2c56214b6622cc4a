/*
 * Click listener that forwards each click on its view to the held fragment's listener through
 * onAction().
 */
package app.verify;

import android.view.View;

public final class CaptureClickListener2 implements View.OnClickListener {

    public final ActionFragment fragment;

    public CaptureClickListener2(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.listener.onAction();
    }
}
