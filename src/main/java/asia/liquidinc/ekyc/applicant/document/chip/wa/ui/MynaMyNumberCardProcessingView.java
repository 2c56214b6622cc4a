/*
 * Container that only inflates the processing layout into itself when constructed; it has no state
 * or behavior, so all its content comes from that layout.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class MynaMyNumberCardProcessingView extends LinearLayout {

    public MynaMyNumberCardProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.mynaMyNumberCardProcessing, this, true);
    }
}
