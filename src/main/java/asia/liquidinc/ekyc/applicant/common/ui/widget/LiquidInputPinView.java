/*
 * PIN entry field with a mask toggle and an inline error line. A PinInputRule, set from an XML
 * attribute, from code or from restored state, supplies the hint, input filters, default mask
 * state and a validate method. Each text change runs validate, shows or clears the error, and
 * reports the result to an optional PinValidateListener. Masking works by swapping the EditText
 * input type, and the toggle's activated flag records the unmasked state. The rule, mask state and
 * field id are saved in a Bundle.
 */
package asia.liquidinc.ekyc.applicant.common.ui.widget;

import app.styles.AttrIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.verify.MaskState;
import app.verify.PinInputRule;
import app.verify.PinValidateListener;

public class LiquidInputPinView extends FrameLayout implements TextWatcher {
    public final EditText pinInput;
    public final TextView errorView;
    public final ImageView maskToggle;
    /**
     * Null until a rule is set, and while it is null both mask changes and validation are skipped.
     */
    public PinInputRule inputRule;
    public PinValidateListener validateListener;


    public LiquidInputPinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidInputPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.liquid_input_pin_view, this, true);
        // Found by tag rather than by id; onSaveInstanceState gives the field a generated id if it
        // has none.
        pinInput = findPinInput();
        maskToggle = findViewById(ViewIds.maskToggle);
        errorView = findViewById(ViewIds.errorView);
        bindListeners();
        if (attrs != null) {
            applyAttributes(attrs);
        }
    }

    public final EditText findPinInput() {
        return findViewWithTag("pin_input_field");
    }

    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.pinAttrs);
        // The default is 0. If no rule has a matching ruleValue, inputRule stays null and nothing
        // is applied.
        int ruleValue = a.getInt(AttrIds.pinRuleAttr, 0);
        PinInputRule inputRule = null;
        for (PinInputRule rule : PinInputRule.values()) {
            if (rule.ruleValue == ruleValue) {
                inputRule = rule;
                break;
            }
        }
        a.recycle();
        if (inputRule != null) {
            setInputRule(inputRule);
        }
    }

    private MaskState getMaskState() {
        // Activated means unmasked, and this flag is the only record of the current mask state.
        return maskToggle.isActivated() ? MaskState.UNMASKED : MaskState.MASKED;
    }

    private void setMaskState(MaskState maskState) {
        if (inputRule == null) {
            return;
        }
        // The cursor position is read before the input type changes and put back afterwards. For
        // example, a cursor after the third digit stays there when the mask is toggled.
        int selection = pinInput.getSelectionStart();
        maskToggle.setActivated(maskState == MaskState.UNMASKED);
        switch (maskState) {
            case MASKED:
                pinInput.setInputType(inputRule.maskedInputType);
                break;
            case UNMASKED:
                pinInput.setInputType(inputRule.unmaskedInputType);
                break;
        }
        pinInput.setSelection(selection);
    }

    public String getInputtedPinValue() {
        CharSequence pinString = pinInput.getText();
        // Returns "" for both null and empty text, so callers never get null.
        if (TextUtils.isEmpty(pinString)) {
            return "";
        }
        return pinString.toString();
    }

    public void setPinValue(String pinValue) {
        pinInput.setText(pinValue);
    }

    public void setPinValidateListener(PinValidateListener validateListener) {
        this.validateListener = validateListener;
    }

    public final void bindListeners() {
        pinInput.addTextChangedListener(this);
        maskToggle.setOnClickListener(this::onMaskToggleClicked);
    }

    /**
     * Flips between the two states. Before a rule exists this does nothing, because setMaskState
     * returns without touching the toggle.
     */
    public final void onMaskToggleClicked(View v) {
        switch (getMaskState()) {
            case MASKED:
                setMaskState(MaskState.UNMASKED);
                break;
            case UNMASKED:
                setMaskState(MaskState.MASKED);
                break;
        }
    }

    /**
     * The hint and filters are applied first, then the rule's default mask, which overrides any
     * mask state the user had chosen.
     */
    public void setInputRule(PinInputRule inputRule) {
        this.inputRule = inputRule;
        pinInput.setHint(inputRule.hint);
        pinInput.setFilters(inputRule.filters);
        setMaskState(inputRule.defaultMaskState);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The framework saves a view's state only if the view has an id. A missing id is generated
        // here and stored so restore can give the field the same one.
        if (pinInput.getId() == View.NO_ID) {
            pinInput.setId(View.generateViewId());
        }
        Bundle bundle = new Bundle();
        // The parent's state is nested under "super" and handed back to super in
        // onRestoreInstanceState.
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putSerializable("inputRule", inputRule);
        bundle.putSerializable("maskState", getMaskState());
        bundle.putInt("pinInputFieldId", pinInput.getId());
        return bundle;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable("super");
            Object inputRuleObj = bundle.getSerializable("inputRule");
            if (inputRuleObj instanceof PinInputRule) {
                // Setting the rule applies its default mask, so the saved mask state is applied
                // after it to take precedence.
                setInputRule((PinInputRule) inputRuleObj);
            }
            Object maskStateObj = bundle.getSerializable("maskState");
            if (maskStateObj instanceof MaskState) {
                setMaskState((MaskState) maskStateObj);
            }
            // Puts the saved id back on the field, and getInt yields 0 if the key is missing.
            pinInput.setId(bundle.getInt("pinInputFieldId"));
        }
        // A state that is not a Bundle is passed to super unchanged.
        super.onRestoreInstanceState(state);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (inputRule != null) {
            String inputtedPinValue = getInputtedPinValue();
            // validate returns 0 for an acceptable PIN, or otherwise a string resource id that is
            // shown as the error text.
            int errResId = inputRule.validate(inputtedPinValue);
            boolean isValid = false;
            if (errResId == 0) {
                isValid = true;
                errorView.setText("");
            } else {
                errorView.setText(errResId);
            }
            // The listener is notified on every text change while a rule is set, whether the PIN
            // is valid or not.
            if (validateListener != null) {
                validateListener.onPinValidated(isValid);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
