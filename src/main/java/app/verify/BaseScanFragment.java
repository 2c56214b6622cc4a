/*
 * Supplies the layout and view resource ids that ReviewScreenFragment2 requests through its
 * getters. They bind the review screen to one layout with an image view, overlay, follow layout,
 * next and help buttons and two check boxes.
 */
package app.verify;

import app.res.ColorIds;
import app.res.ViewIds;

public class BaseScanFragment extends ReviewScreenFragment2 {
    @Override
    public final int getLayoutId() {
        return ColorIds.baseScanLayout;
    }

    @Override
    public final int getImageViewId() {
        return ViewIds.imageView;
    }

    @Override
    public final int getOverlayId() {
        return ViewIds.overlay;
    }

    @Override
    public final int getFollowLayoutId() {
        return ViewIds.followLayout;
    }

    @Override
    public final int getFollowSizeViewId() {
        return ViewIds.followSizeView;
    }

    @Override
    public final int getNextButtonId() {
        return ViewIds.nextButton;
    }

    @Override
    public final int getHelpButtonId() {
        return ViewIds.helpButton;
    }

    @Override
    public final int[] getCheckBoxIds() {
        // A new array is built on each call, holding the first check box id and then the second.
        return new int[]{
                ViewIds.firstCheckBox,
                ViewIds.secondCheckBox,
        };
    }
}
