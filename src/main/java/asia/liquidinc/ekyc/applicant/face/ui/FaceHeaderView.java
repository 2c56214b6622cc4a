/*
 * Inflates the face header layout into itself and exposes its back button and three text views
 * (title, subtitle and counter) as final fields for callers to fill. Only the back button's click
 * handler is set through a method here.
 */
package asia.liquidinc.ekyc.applicant.face.ui;

import app.res.ColorIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FaceHeaderView extends RelativeLayout {

    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView counterText;

    public FaceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ColorIds.viewFaceHeader, this, true);

        // Each lookup returns null if the inflated layout lacks that id, and the field then stays
        // null.
        this.backButton = (ImageButton) this.findViewById(ViewIds.headerBackButton);
        this.titleText = (TextView) this.findViewById(ViewIds.headerTitle);
        this.subtitleText = (TextView) this.findViewById(ViewIds.headerSubtitle);
        this.counterText = (TextView) this.findViewById(ViewIds.headerCounter);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
    }
}
