/*
 * Header bar that inflates its layout into itself and exposes the back button, title and divider
 * as final fields. Callers attach the back action through setBackButtonListener.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChipHeaderView extends RelativeLayout {
    public final ImageButton backButton;
    public final TextView titleView;
    public final View dividerView;

    public ChipHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the children directly in this view, so the lookups below
        // resolve.
        LayoutInflater.from(context).inflate(LayoutIds.viewChipHeader, this, true);
        this.backButton = (ImageButton) findViewById(ViewIds.backButton);
        this.titleView = (TextView) findViewById(ViewIds.headerTitle);
        this.dividerView = findViewById(ViewIds.headerDivider);
    }

    /**
     * A null listener removes the back button's click handler.
     */
    public void setBackButtonListener(@Nullable View.OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
    }
}
