/*
 * Gives haptic feedback through the system Vibrator: a 200 ms pulse for vibrateShort and a 300 ms
 * pulse for vibrateLong, each using the call that fits the API level.
 */
package app.verify;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class VibrationController implements HapticFeedback {
    public final FeedbackConfig listener;
    public final Vibrator vibrator;

    public VibrationController(Context context, DefaultFeedbackConfig config) {
        this.listener = config;
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
    }

    @Override
    public final void vibrateShort() {
        // The cast and getClass() throw when the stored config is null or not a
        // DefaultFeedbackConfig.
        DefaultFeedbackConfig config = (DefaultFeedbackConfig) this.listener;
        config.getClass();
        // From API 26 a one-shot VibrationEffect is used with amplitude -1, which is
        // VibrationEffect.DEFAULT_AMPLITUDE; older releases take the plain millisecond overload.
        if (Build.VERSION.SDK_INT >= 26) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(200, -1));
        } else {
            this.vibrator.vibrate(200);
        }
    }

    @Override
    public final void vibrateLong() {
        DefaultFeedbackConfig config = (DefaultFeedbackConfig) this.listener;
        config.getClass();
        if (Build.VERSION.SDK_INT >= 26) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(300, -1));
        } else {
            this.vibrator.vibrate(300);
        }
    }
}
