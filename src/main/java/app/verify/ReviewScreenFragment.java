/*
 * Supplies the fixed layout and view ids the base review screen uses to find its views. No method
 * holds state, and each call returns the same id.
 */
package app.verify;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ReviewScreenFragment extends ReviewScreenFragment2 {

    /**
     * The two check box ids in a fixed order; every call builds a new array.
     */
    @Override
    public final int[] getCheckBoxIds() {
        return new int[]{ViewIds.firstCheckBox, ViewIds.secondCheckBox};
    }

    @Override
    public final int getFollowSizeViewId() {
        return ViewIds.followSizeView;
    }

    @Override
    public final int getFollowLayoutId() {
        return ViewIds.followLayout;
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
    public final int getLayoutId() {
        return LayoutIds.reviewScreen;
    }

    @Override
    public final int getNextButtonId() {
        return ViewIds.nextButton;
    }

    @Override
    public final int getOverlayId() {
        return ViewIds.progressOverlay;
    }
}
