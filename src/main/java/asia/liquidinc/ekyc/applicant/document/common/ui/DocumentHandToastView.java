/*
 * Hint overlay with a hand image and a text. On configuration change it resets only the hand
 * image's width from a dimension resource; its height and the text keep their layout.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import app.res.DimenIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DocumentHandToastView extends RelativeLayout {

    public final ImageView handImage;
    public final TextView toastText;

    public DocumentHandToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.documentHandToast, this, true);
        handImage = findViewById(ViewIds.handImage);
        toastText = findViewById(ViewIds.handToastText);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float handWidth = getResources().getDimension(DimenIds.handToastImageWidth);
        // The cast assumes the image sits directly in a RelativeLayout; the width is truncated to
        // whole pixels.
        LayoutParams layoutParams = (LayoutParams) handImage.getLayoutParams();
        layoutParams.width = (int) handWidth;
        handImage.setLayoutParams(layoutParams);
    }
}
