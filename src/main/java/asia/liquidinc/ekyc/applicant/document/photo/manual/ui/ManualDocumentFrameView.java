/*
 * Frame outline whose size and margins come from a FrameSpec instead of fixed resources. Callers
 * assign frameSpec and then call applyFrameDimensions. Each configuration change calls it again,
 * so the spec's resource ids resolve for the new configuration.
 */
package asia.liquidinc.ekyc.applicant.document.photo.manual.ui;

import app.res.ViewIds;
import app.res.LayoutIds;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.verify.FrameSpec;

public class ManualDocumentFrameView extends RelativeLayout {

    public final ImageView frameImage;
    public final ImageView cornerImage;
    /**
     * Null until a caller sets it; assigning it resizes nothing until applyFrameDimensions runs.
     */
    public FrameSpec frameSpec;

    public ManualDocumentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.manualDocumentFrame, this, true);
        frameImage = findViewById(ViewIds.frameImage);
        cornerImage = findViewById(ViewIds.cornerImage);
    }

    public final void applyFrameDimensions() {
        // With no spec there is nothing to measure, so the frame keeps its layout values,
        // including across configuration changes that happen before a spec is set.
        if (frameSpec == null) {
            return;
        }
        Resources resources = getResources();
        float frameWidth = resources.getDimension(frameSpec.getWidthId());
        float frameHeight = resources.getDimension(frameSpec.getHeightId());
        float marginLeft = resources.getDimension(frameSpec.getHorizontalMarginId());
        float marginTop = resources.getDimension(frameSpec.getVerticalMarginId());
        // Left and right share the horizontal id, and top and bottom the vertical id, so margins
        // are symmetric: horizontal 16px and vertical 24px give 16, 24, 16, 24.
        float marginRight = resources.getDimension(frameSpec.getHorizontalMarginId());
        float marginBottom = resources.getDimension(frameSpec.getVerticalMarginId());
        LayoutParams lp = (LayoutParams) frameImage.getLayoutParams();
        lp.width = (int) frameWidth;
        lp.height = (int) frameHeight;
        lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
        frameImage.setLayoutParams(lp);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFrameDimensions();
    }
}
