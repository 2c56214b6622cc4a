/*
 * Explanation step showing an image, a description and a support link view. The link's browser
 * address is set once when the view is built, while the image and text are left for
 * ChipMyNumberCardView to fill per card type. setVisibility only passes through to the superclass.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

public class ChipMyNumberExplanationFirstView extends LinearLayout {
    public ImageView imageView;
    public TextView descriptionView;

    public ChipMyNumberExplanationFirstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.viewChipMyNumberExplanationFirst, this, true);
        setupViews();
    }

    public final void setupViews() {
        // The support view gets a fixed browser address at construction; the image and text views
        // are looked up after it.
        ChipSupportView linkView = (ChipSupportView) findViewById(ViewIds.chipSupportView);
        linkView.setBrowserUrl("https://www.jpki.go.jp/prepare/reader_writer/android.html");
        this.imageView = (ImageView) findViewById(ViewIds.explanationImage);
        this.descriptionView = (TextView) findViewById(ViewIds.explanationText);
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
