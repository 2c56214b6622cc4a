/*
 * Inflates a fixed layout resource into itself and nothing more; with no fields, listeners or
 * saved state, all it displays comes from that layout.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ChipMyNumberReadGuidelineView extends LinearLayout {

    public ChipMyNumberReadGuidelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipMyNumberReadGuidelineView, this, true);
    }

}
