/*
 * Inflates a fixed explanation layout and then passes a help-page address to the support view
 * inside it, so the link shown there opens that page in a browser.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

public class ChipMyNumberExplanationFirstView extends LinearLayout {


    public ChipMyNumberExplanationFirstView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipMyNumberExplanationFirstView, this, true);
        initBrowserUrl();
    }

    /**
     * Called from the constructor after inflation, because the support view can only be found once
     * the layout has been added to this view.
     */
    public final void initBrowserUrl() {
        final ChipSupportView supportView = findViewById(ViewIds.chipSupportView);
        final String url = "https://ekyc-vendor.example/ekyc/ekyc-device-howtoread2/";
        supportView.setBrowserUrl(url);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
