/*
 * Inflates a header bar layout and exposes its back button, title text and divider as public final
 * fields, so the owning screen can set text, visibility or styling directly. Only the back button
 * has a helper, which attaches a click listener.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChipHeaderView extends RelativeLayout {

    public final ImageButton backButton;
    public final TextView titleView;
    public final View divider;


    public ChipHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipHeaderView, this, true);

        backButton = (ImageButton) findViewById(ViewIds.backButton);
        titleView = (TextView) findViewById(ViewIds.headerTitle);
        divider = (View) findViewById(ViewIds.headerDivider);

    }

    public void setBackButtonListener (OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
