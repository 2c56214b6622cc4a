/*
 * Header bar that inflates its layout into itself and exposes the back button and title as public
 * fields. Callers set the title text directly and route back presses through
 * setBackButtonListener.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MynaHeaderView extends RelativeLayout {

    public final ImageButton backButton;
    public final TextView titleView;

    public MynaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.mynaHeader, this, true);
        backButton = findViewById(ViewIds.backButton);
        titleView = findViewById(ViewIds.title);
    }

    /**
     * Replaces any listener set earlier, because a view holds only one click listener.
     */
    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
