/*
 * Inflates a fixed explanation layout into this LinearLayout. Right after inflation, it gives the
 * embedded support view a help-page address, so the link shown there opens that page in a browser.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

public class ChipDriverLicenseExplanationFirstView extends LinearLayout {


    public ChipDriverLicenseExplanationFirstView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipDriverLicenseExplanationFirstView, this, true);
        initBrowserUrl();
    }

    /**
     * Runs from the constructor after inflate. findViewById only finds the support view once the
     * layout is attached, so an earlier call would get null and fail on setBrowserUrl.
     */
    public final void initBrowserUrl() {
        final ChipSupportView supportView = findViewById(ViewIds.chipSupportView);
        String url = "https://ekyc-vendor.example/ekyc/ekyc-device-howtoread2/";
        supportView.setBrowserUrl(url);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
