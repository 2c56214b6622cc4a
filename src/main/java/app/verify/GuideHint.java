package app.verify;

import android.view.View;

import app.res.StringIds;

/** The hint under the auto capture guide: why the frame is not taken yet, or none. */
public enum GuideHint {
    HAS_LIGHTINGS(StringIds.autoHintLightings, View.VISIBLE),
    TOO_DARK(StringIds.autoHintTooDark, View.VISIBLE),
    BLURRED(StringIds.autoHintBlurred, View.VISIBLE),
    REQUEST_POSITION_ADJUSTMENT(StringIds.autoHintPosition, View.VISIBLE),
    GONE(StringIds.autoHintNone, View.GONE);

    public final int text;
    public final int visibility;

    GuideHint(int text, int visibility) {
        this.text = text;
        this.visibility = visibility;
    }
}
