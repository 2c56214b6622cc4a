/*
 * A PIN entry field with a show/hide toggle. The toggle icon flips the EditText between plain
 * numeric input and numeric password input, and that input type itself serves as the masked flag,
 * which the toggle handler and state saving read back. Owners can also turn the field into a tap
 * target that runs their own click listener instead of raising the keyboard. The text and the
 * masked flag survive recreation inside a Bundle wrapped around the superclass state.
 */
package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ChipDriverLicenseInputPinEditView extends FrameLayout {

    public EditText inputField;
    public ImageView maskToggle;


    /**
     * The masked state is inferred from the input type: plain TYPE_CLASS_NUMBER means visible and
     * anything else means masked, so the call inverts it. A visible field becomes
     * NUMBER|NUMBER_VARIATION_PASSWORD, and a masked one goes back to plain NUMBER.
     */
    public final void onMaskToggleClicked(View view) {
        boolean isMaskedInputField = inputField.getInputType() != InputType.TYPE_CLASS_NUMBER;
        setInputFieldMasked(!isMaskedInputField);
    }

    public ChipDriverLicenseInputPinEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chipDriverLicenseInputPinEditView, this, true);
        initViews();
    }

    /**
     * The icon and the input type always change together, so the toggle image matches what the
     * field shows.
     */
    private void setInputFieldMasked(boolean isMaskedInputField) {
        if (isMaskedInputField) {
            maskToggle.setImageResource(DrawableIds.maskedInputIcon);
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            maskToggle.setImageResource(DrawableIds.unmaskedInputIcon);
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public final void initViews() {
        this.inputField = (EditText) findViewById(ViewIds.pinInputField);
        this.maskToggle = (ImageView) findViewById(ViewIds.pinMaskToggle);
        this.maskToggle.setOnClickListener(this::onMaskToggleClicked);
    }

    public String getInputFieldText() {
        return inputField.getText().toString();
    }

    public void setInputFieldText(String text) {
        inputField.setText(text);
    }

    public void setInputFieldGravity(int gravity) {
        inputField.setGravity(gravity);
    }

    /**
     * A non-null listener makes the field non-focusable, cursorless and not long-clickable, so a
     * tap reaches the listener instead of opening the keyboard. Passing null restores normal
     * editing.
     */
    public void setInputFieldOnClickListener(OnClickListener listener) {
        inputField.setFocusable(listener == null);
        inputField.setFocusableInTouchMode(listener == null);
        inputField.setLongClickable(listener == null);
        inputField.setCursorVisible(listener == null);
        inputField.setOnClickListener(listener);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle savedInstanceState = (Bundle) state;
            // The superclass must get back the parcelable it produced, not this wrapper Bundle.
            state = savedInstanceState.getParcelable("super");
            final String inputFieldText = savedInstanceState.getString("inputFieldText");
            this.setInputFieldText(inputFieldText);
            final boolean inputFieldMasked = savedInstanceState.getBoolean("inputFieldMasked");
            this.setInputFieldMasked(inputFieldMasked);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        Parcelable superClass = super.onSaveInstanceState();
        savedInstanceState.putParcelable("super", superClass);
        savedInstanceState.putString("inputFieldText", this.getInputFieldText());
        savedInstanceState.putBoolean("inputFieldMasked", !(this.inputField.getInputType() == InputType.TYPE_CLASS_NUMBER));
        return savedInstanceState;
    }

}
