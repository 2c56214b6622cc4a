/*
 * Screen body for the card step. It inflates its layout, finds the next button, the scroll view
 * and the guideline and processing panels, and links the overlapping action field to a size
 * target. Listeners and the current step are public fields that outside code assigns; this view
 * only stores them.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidOverlapActionFieldLayout;

import app.verify.ProcessListener;
import app.verify.MynaStep;
import app.verify.MynaViewUpdatedListener;
import app.verify.StatusPair;

import java.util.HashSet;

public class MynaMyNumberCardView extends RelativeLayout {

    public final LiquidPositiveButton nextButton;
    public final ScrollView scrollView;
    public final MynaMyNumberCardGuidelineView guidelineView;
    public final MynaMyNumberCardProcessingView processingView;
    /**
     * Filled once in the constructor with the guideline and processing panels; as a set, it keeps
     * one entry if the same view is added twice.
     */
    public final HashSet<View> childViews = new HashSet<>();

    public ProcessListener processListener;
    public MynaViewUpdatedListener viewUpdatedListener;
    /** The screen shown, set by MynaFlowFragment. */
    public MynaStep state;

    public MynaMyNumberCardView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public MynaMyNumberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.mynaMyNumberCard, this, true);
        nextButton = findViewById(ViewIds.nextButton);
        guidelineView = findViewById(ViewIds.myNumberCardGuideline);
        processingView = findViewById(ViewIds.myNumberCardProcessing);
        childViews.add(guidelineView);
        childViews.add(processingView);
        scrollView = findViewById(ViewIds.scrollView);
        LiquidOverlapActionFieldLayout view = findViewById(ViewIds.overlapActionFieldLayout);
        // Tells the overlapping action field which view to follow for sizing; both ids must exist
        // in the inflated layout for this link to work.
        view.setFollowSizeView(findViewById(ViewIds.followSizeTarget));
    }

    public void setNextButtonListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public StatusPair getNextInfo() {
        return null;
    }

    public void setOnViewUpdatedListener(MynaViewUpdatedListener listener) {
        // Only stores the listener; nothing in this class calls it.
        viewUpdatedListener = listener;
    }
}
