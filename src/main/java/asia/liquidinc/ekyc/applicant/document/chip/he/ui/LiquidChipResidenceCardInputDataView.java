/*
 * Collects a residence-card PIN split across three text fields and exposes it joined as one
 * string. Construction reads a variant from XML attributes. initViews then finds the fields, wires
 * a help click listener, posts a dialog binder task on the UI thread, and sets the title, subtitle
 * and guide image for the variant. The host passes a BooleanCallback for its next button and a
 * ProgressListener through the two setters, which only store them here. The three field texts
 * survive recreation through a Bundle.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorIds;
import app.res.StringResources;
import app.res.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.verify.BooleanCallback;
import app.verify.ChipInputDialogBinder;
import app.verify.ChipInputDialogLauncher;
import app.verify.FragmentShowTask;
import app.verify.ResidenceCardInputView;
import app.verify.ProgressListener;
import app.verify.ResidenceCardClickListener;
import app.verify.StateMapper;

public class LiquidChipResidenceCardInputDataView extends RelativeLayout implements ResidenceCardInputView {

    public final int variant;
    public BooleanCallback nextButtonStatusListener;
    public ProgressListener residenceInputListener;

    public TextView prefixView;
    public TextView numberView;
    public TextView suffixView;

    public LiquidChipResidenceCardInputDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidChipResidenceCardInputDataView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ColorIds.LiquidChipResidenceCardInputDataView, this, true);

        // initViews switches on variant, so this assignment must come first; read earlier, the
        // final field would still hold 0.
        variant = readVariant(attrs);
        initViews();
    }

    /**
     * Does nothing unless the view's context is itself an AppCompatActivity with a fragment
     * manager. Otherwise it hands a ChipInputDialogLauncher for this view to a FragmentShowTask
     * and runs that task on the UI thread.
     */
    public static void showInputDialog(LiquidChipResidenceCardInputDataView view) {
        AppCompatActivity appCompatActivity = view.getAppCompatActivity();
        if (appCompatActivity != null) {
            ChipInputDialogLauncher launcher = new ChipInputDialogLauncher(view);
            FragmentManager manager = appCompatActivity.getSupportFragmentManager();
            if (manager != null) {
                appCompatActivity.runOnUiThread(new FragmentShowTask(launcher, appCompatActivity, manager));
            }
        }
    }

    public final void initViews() {
        prefixView = findViewById(ViewIds.pinPart1);
        numberView = findViewById(ViewIds.pinPart2);
        suffixView = findViewById(ViewIds.pinPart3);

        View questionMarkView = findViewById(ViewIds.questionMarkView);
        questionMarkView.setOnClickListener(new ResidenceCardClickListener(this));

        // Uses the same activity and fragment-manager checks as showInputDialog, but posts a
        // ChipInputDialogBinder instead. Without an AppCompatActivity context, no binder is
        // posted.
        AppCompatActivity appCompatActivity = getAppCompatActivity();
        if (appCompatActivity != null) {
            ChipInputDialogBinder binder = new ChipInputDialogBinder(this);
            FragmentManager manager = appCompatActivity.getSupportFragmentManager();
            if (manager != null) {
                appCompatActivity.runOnUiThread(new FragmentShowTask(binder, appCompatActivity, manager));
            }
        }

        TextView titleTextView = findViewById(ViewIds.titleTextView);
        TextView subTitleTextView = findViewById(ViewIds.subTitleTextView);
        ImageView guideImageView = findViewById(ViewIds.guideImageView);

        // Ordinals 0 and 1 each get their own title, subtitle and guide image; any other ordinal
        // keeps the layout's defaults.
        switch (StateMapper.ordinal(variant)) {
            case 0:
                titleTextView.setText(StringResources.variant0Title);
                subTitleTextView.setText(StringResources.variant0Subtitle);
                guideImageView.setImageResource(DrawableIds.hinge_residence_card_icon);
                break;

            case 1:
                titleTextView.setText(StringResources.variant1Title);
                subTitleTextView.setText(StringResources.variant1Subtitle);
                guideImageView.setImageResource(DrawableIds.hinge_residence_card_sub_icon);
                break;

            default:
                break;
        }
    }

    public void setChangeNextButtonStatus(BooleanCallback nextButtonStatusListener) {
        this.nextButtonStatusListener = nextButtonStatusListener;
    }

    public void setOnResidenceInputListener(ProgressListener residenceInputListener) {
        this.residenceInputListener = residenceInputListener;
    }

    public final int readVariant(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.inputDataAttrs);

        // When the attribute is absent the value is 0. The TypedArray is recycled after the loop
        // whether or not a candidate matched.
        int value = a.getInt(StyleableIds.inputDataVariantIndex, 0);
        // first variant whose code matches the attribute value, otherwise 1
        int variant = 1;
        for (int candidate : StateMapper.values(2)) {
            if (StateMapper.ordinal(candidate) == value) {
                variant = candidate;
                break;
            }
        }

        a.recycle();

        return variant;
    }

    /**
     * Only a direct instanceof check is made, so a context that merely wraps an activity yields
     * null and both dialog steps are skipped.
     */
    private AppCompatActivity getAppCompatActivity() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        return null;
    }

    public String getResidenceCardInputPin() {
        // The leading empty string turns the + chain into String concatenation of the three
        // CharSequences. For example, "AB", "1234" and "CD" join to "AB1234CD", and an empty field
        // simply adds nothing.
        return "" + prefixView.getText() + numberView.getText() + suffixView.getText();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked, and other Parcelables go to the parent untouched. The three
        // text keys must match those written in onSaveInstanceState.
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            Parcelable superState = b.getParcelable("super");

            prefixView.setText(b.getString("prefixText"));
            numberView.setText(b.getString("numberText"));
            suffixView.setText(b.getString("suffixText"));

            super.onRestoreInstanceState(superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Each field's text is stored as a String beside the parent's own state, which sits under
        // "super" so restore can pass it back.
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("super", superState);
        b.putString("prefixText", prefixView.getText().toString());
        b.putString("numberText", numberView.getText().toString());
        b.putString("suffixText", suffixView.getText().toString());

        return b;
    }

}
