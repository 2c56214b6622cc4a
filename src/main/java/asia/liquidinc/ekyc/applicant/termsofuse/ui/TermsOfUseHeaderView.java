/*
 * Header bar inflated from its layout resource, holding a back ImageButton and a title TextView.
 * The setters forward a click listener to the back button and a text color to the title.
 */
package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import app.res.ColorIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TermsOfUseHeaderView extends RelativeLayout {

    public final ImageButton backButton;
    public final TextView titleView;

    public TermsOfUseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot set to true, the inflated children become children of this layout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(ColorIds.termsOfUseHeaderView, this, true);

        backButton = findViewById(ViewIds.backButton);
        titleView = findViewById(ViewIds.titleText);
    }

    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitleTextColor(int textColor) {
        titleView.setTextColor(textColor);
    }

}
