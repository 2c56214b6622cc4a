/*
 * Inflates a fixed driver-license chip layout and holds two public fields for callers: the current
 * read step and a chip reader listener set through setOnViewUpdatedListener. It keeps no other
 * state, and nothing here reacts when either field changes.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.ColorIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.ChipReaderListener;
import app.verify.DriverLicenseReadStep;

public class ExtraneousChipDriverLicenseView extends RelativeLayout {

    public DriverLicenseReadStep step;

    public ChipReaderListener viewUpdatedListener;

    public ExtraneousChipDriverLicenseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ColorIds.ExtraneousChipDriverLicenseView, this, true);
    }

    public void setOnViewUpdatedListener(ChipReaderListener viewUpdatedListener) {
        this.viewUpdatedListener = viewUpdatedListener;
    }
}
