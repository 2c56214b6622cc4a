/*
 * Inflates a layout with a help button and a support button and wires their click handlers. The
 * help button gets a ReadPositionHelpClickListener, and the support button gets a
 * ChipSupportClickListener holding this view. A global layout listener receives this view and both
 * buttons. browserUrl is set from outside through setBrowserUrl, and the support listener, holding
 * this view, can reach it.
 */
package asia.liquidinc.ekyc.applicant.document.chip.common.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.verify.ChipSupportClickListener;
import app.verify.ChipSupportLayoutListener;
import app.verify.ReadPositionHelpClickListener;

public class ChipSupportView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public String browserUrl;

    public ChipSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this LinearLayout, so the
        // findViewById calls in setupButtons can find them.
        LayoutInflater.from(context).inflate(LayoutIds.liquid_view_chip_support, this, true);
        setupButtons();
    }

    public final void setupButtons() {
        View helpButton = findViewById(ViewIds.liquid_view_chip_support_help_button);
        helpButton.setOnClickListener(new ReadPositionHelpClickListener());
        View supportButton = findViewById(ViewIds.liquid_view_chip_support_support_button);
        supportButton.setOnClickListener(new ChipSupportClickListener(this));

        // A global layout listener runs on each layout pass of the view tree until it is removed,
        // so this one sees both buttons after their sizes are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ChipSupportLayoutListener(this, helpButton, supportButton));
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }
}
