/*
 * Inflates a fixed chip layout and holds two public fields for callers: a MyNumberCardStep and an
 * EventMarker2 listener set through setOnViewUpdatedListener. It keeps no other state, and nothing
 * in the class reacts when either field changes.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.ColorIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.EventMarker2;
import app.verify.MyNumberCardStep;

public class ExtraneousChipMyNumberCardView extends RelativeLayout {

    public MyNumberCardStep step;

    public EventMarker2 viewUpdatedListener;

    public ExtraneousChipMyNumberCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ColorIds.ExtraneousChipMyNumberCardView, this, true);
    }

    public void setOnViewUpdatedListener(EventMarker2 viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }
}
