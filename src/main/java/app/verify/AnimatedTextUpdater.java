package app.verify;

import android.content.Context;
import android.view.animation.AnimationUtils;

public final class AnimatedTextUpdater implements ContextAttacher {

    public final CaptureFragment host;
    public final Text text;

    public AnimatedTextUpdater(CaptureFragment documentCaptureFragment, Text text) {
        this.host = documentCaptureFragment;
        this.text = text;
    }

    @Override // app.verify.ContextAttacher
    public final void attach(Context context) {
        this.host.statusText.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        this.host.statusText.setText(this.text.value);
        this.host.statusText.setVisibility(0);
        // Removing the old hide callback first restarts the timer, so each new text stays a full 4
        // s.
        this.host.statusText.removeCallbacks(this.host.toastView);
        this.host.statusText.postDelayed(this.host.toastView, 4000L);
    }
}
