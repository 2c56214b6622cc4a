/*
 * Each constant holds what the PIN view needs for one kind of input: a hint, a compiled pattern,
 * an error message, a length cap as an InputFilter, and the input types for masked and unmasked
 * display. The constructor compiles the pattern and builds the filter once per constant, so
 * validate only runs a match.
 */
package app.verify;

import android.text.InputFilter;
import android.text.InputType;

import java.util.regex.Pattern;

import app.res.StringIds;

/**
 * The inputs of LiquidInputPinView (its liquidPinRule attribute is ruleValue): the card's
 * signature password (6 to 16 upper-case letters and digits), its 4-digit PIN and the 12-digit My
 * Number. validate gives 0 for a valid input, otherwise the message to show.
 */
public enum PinInputRule {
    /**
     * TYPE_TEXT_FLAG_CAP_CHARACTERS only asks the keyboard for capitals; the pattern still rejects
     * lower case, so "abc123" gives pinRuleSignatureError.
     */
    SIGNATURE_PASSWORD(0, StringIds.pinRuleSignatureHint, "^[A-Z0-9]{6,16}$", StringIds.pinRuleSignatureError, 16,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_PASSWORD,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
    PIN4(1, StringIds.pinRulePin4Hint, "^[0-9]{4}$", StringIds.pinRulePin4Error, 4,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, InputType.TYPE_CLASS_NUMBER),
    MY_NUMBER(2, StringIds.pinRuleMyNumberHint, "^[0-9]{12}$", StringIds.pinRuleMyNumberError, 12,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, InputType.TYPE_CLASS_NUMBER);

    public final int ruleValue;
    public final int hint;
    public final Pattern pattern;
    public final int errorRes;
    public final InputFilter[] filters;
    public final int maskedInputType;
    public final int unmaskedInputType;
    public final MaskState defaultMaskState = MaskState.MASKED;

    PinInputRule(int ruleValue, int hint, String pattern, int errorRes, int maxLength, int maskedInputType, int unmaskedInputType) {
        this.ruleValue = ruleValue;
        this.hint = hint;
        this.pattern = Pattern.compile(pattern);
        this.errorRes = errorRes;
        // The filter blocks typing past maxLength, which equals each pattern's upper bound (16, 4,
        // 12); a too-short input is left to validate.
        this.filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        this.maskedInputType = maskedInputType;
        this.unmaskedInputType = unmaskedInputType;
    }

    public final int validate(String value) {
        // matches() needs the whole string to fit, so for PIN4 "123" returns pinRulePin4Error and
        // "1234" returns 0; a null value throws.
        return pattern.matcher(value).matches() ? 0 : errorRes;
    }
}
