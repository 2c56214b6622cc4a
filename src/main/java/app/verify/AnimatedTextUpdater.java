/*
 * When attached to a Context, fades in the host fragment's title, sets it to the stored kind's
 * value, makes it visible, and restarts a 4-second timer for the host's camera callback.
 */
package app.verify;

import android.content.Context;
import android.view.animation.AnimationUtils;

public final class AnimatedTextUpdater implements ContextAttacher {

    public final CaptureFragment host;
    public final CardFaceKind text;

    public AnimatedTextUpdater(CaptureFragment documentCaptureFragment, CardFaceKind text) {
        this.host = documentCaptureFragment;
        this.text = text;
    }

    @Override // app.verify.ContextAttacher
    public final void attach(Context context) {
        this.host.titleText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        this.host.titleText.setText(this.text.value);
        this.host.titleText.setVisibility(0);
        // The pending callback is removed first, so repeated attaches restart the 4000 ms delay
        // instead of queuing several posts.
        this.host.titleText.removeCallbacks(this.host.cameraCallback);
        this.host.titleText.postDelayed(this.host.cameraCallback, 4000L);
    }
}
