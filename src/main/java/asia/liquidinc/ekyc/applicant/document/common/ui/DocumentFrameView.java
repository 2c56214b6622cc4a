/*
 * Document outline with a frame image and a corner image. On each configuration change it reloads
 * the frame's width, height and margin from dimension resources, so values for the new
 * configuration, such as a new orientation, take effect.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import app.res.DimenIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DocumentFrameView extends RelativeLayout {

    public final ImageView frameImage;
    public final ImageView cornerImage;

    public DocumentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.documentFrame, this, true);
        frameImage = findViewById(ViewIds.frameImage);
        cornerImage = findViewById(ViewIds.cornerImage);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resources = getResources();
        // Dimensions come back as float pixels, and the int casts below truncate them: 300.75
        // becomes 300.
        float frameWidth = resources.getDimension(DimenIds.documentFrameWidth);
        float frameHeight = resources.getDimension(DimenIds.documentFrameHeight);
        float frameMargin = resources.getDimension(DimenIds.documentFrameMargin);
        LayoutParams layoutParams = (LayoutParams) frameImage.getLayoutParams();
        layoutParams.width = (int) frameWidth;
        layoutParams.height = (int) frameHeight;
        int margin = (int) frameMargin;
        // The same margin goes on all four sides; only frameImage is resized, and cornerImage
        // keeps its layout.
        layoutParams.setMargins(margin, margin, margin, margin);
        frameImage.setLayoutParams(layoutParams);
    }
}
