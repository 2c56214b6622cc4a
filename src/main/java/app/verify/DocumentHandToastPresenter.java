/*
 * When attach is called with a Context, fills the owner's hand-guide toast view with the
 * DocumentKind's image and text, fades it in and makes it visible. It then cancels any pending
 * owner.captureListener on that view and posts it again for 4000 ms later, so each call restarts
 * the delay.
 */
package app.verify;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 書類スキャン画面の指案内を更新する.
 */
public final class DocumentHandToastPresenter implements ContextAttacher {

    public final CaptureFragment owner;

    public final DocumentKind model;

    /**
     * コンストラクタ.
     */
    public DocumentHandToastPresenter(final CaptureFragment owner, final DocumentKind model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void attach(final Context context) {
        // 画像やテキストをセット
        owner.toastView.handImage.setImageResource(model.imageRes);
        owner.toastView.toastText.setText(model.textRes);

        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        owner.toastView.startAnimation(animation);
        owner.toastView.setVisibility(View.VISIBLE);

        // 4秒後に実行を予約し直す
        owner.toastView.removeCallbacks(owner.captureListener);
        owner.toastView.postDelayed(owner.captureListener, 4000L);
    }
}
