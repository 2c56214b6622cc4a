/*
 * Two guide-overlay states, each holding the string and drawable resource ids for its title,
 * image, hint, label and animation. POSITION_REMEMBERED has no label, given as 0.
 */
package app.verify;

import app.res.DrawableIds;
import app.res.StringIds;

public enum GuideOverlayPosition {
    POSITION_DETECTED(StringIds.positionDetectedTitle, StringIds.positionDetectedImage, StringIds.positionDetectedHint, StringIds.positionDetectedLabel, DrawableIds.positionDetectedAnim),
    POSITION_REMEMBERED(StringIds.positionRememberedTitle, StringIds.positionRememberedImage, StringIds.positionRememberedHint, 0, DrawableIds.positionRememberedAnim);
    public final int animRes;
    public final int hintRes;
    public final int imageRes;
    public final int labelRes;
    public final int titleRes;

    /**
     * Arguments come in the order title, image, hint, label, animation, which differs from the
     * order the fields are declared in.
     */
    GuideOverlayPosition(int i, int i2, int i3, int i4, int i5) {
        this.titleRes = i;
        this.imageRes = i2;
        this.hintRes = i3;
        this.labelRes = i4;
        this.animRes = i5;
    }
}
