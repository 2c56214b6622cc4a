/*
 * Header for document screens. It inflates its layout and exposes the back button, title, divider,
 * subtitle, three step labels and their container as public fields, which callers change directly.
 * The view sets no text or visibility itself, and setBackButtonListener only passes a listener on
 * to the back button.
 */
package asia.liquidinc.ekyc.applicant.document.common.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DocumentHeaderView extends RelativeLayout {

    public final ImageButton backButton;
    public final TextView titleText;
    public final View divider;
    public final TextView subtitleText;
    public final TextView stepOneText;
    public final TextView stepTwoText;
    public final TextView stepThreeText;
    public final LinearLayout stepsLayout;

    public DocumentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.documentHeader, this, true);
        backButton = findViewById(ViewIds.backButton);
        titleText = findViewById(ViewIds.title);
        divider = findViewById(ViewIds.headerDivider);
        subtitleText = findViewById(ViewIds.headerSubtitle);
        stepOneText = findViewById(ViewIds.headerStepOne);
        stepTwoText = findViewById(ViewIds.headerStepTwo);
        stepThreeText = findViewById(ViewIds.headerStepThree);
        stepsLayout = findViewById(ViewIds.headerSteps);
    }

    /**
     * Replaces any listener set earlier; passing null removes the handler.
     */
    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
