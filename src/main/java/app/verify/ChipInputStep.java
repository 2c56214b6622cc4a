package app.verify;

import android.text.InputFilter;

import app.res.LayoutIds;
import app.res.StringIds;

/**
 * The kinds of InputAuthInfoDialogFragment, in the order its switches read them: the My Number
 * card's birthday, expiry year and security code, the residence card and special permanent
 * resident certificate numbers, and the driving licence's two PINs. Each names its title and
 * content layout; the residence kinds name their first sub-step.
 */
public enum ChipInputStep {
    CHIP_INPUT_BIRTHDAY(StringIds.chipInputBirthdayTitle, LayoutIds.chipInputBirthday, null),
    CHIP_INPUT_EXPIRE_YEAR(StringIds.chipInputExpireYearTitle, LayoutIds.chipInputExpireYear, null),
    CHIP_INPUT_SECURITY_CODE(StringIds.chipInputSecurityCodeTitle, LayoutIds.chipInputSecurityCode, null),
    CHIP_INPUT_RESIDENCE_CARD(0, LayoutIds.chipInputResidenceCard, CardInputStep.RESIDENCE_CARD_PREFIX),
    CHIP_INPUT_PERMANENT(0, LayoutIds.chipInputResidenceCard, CardInputStep.PERMANENT_PREFIX),
    CHIP_INPUT_DRIVER_LICENSE_PIN1(StringIds.chipInputPin1Title, LayoutIds.chipInputPin, null),
    CHIP_INPUT_DRIVER_LICENSE_PIN2(StringIds.chipInputPin2Title, LayoutIds.chipInputPin, null);

    /** The two-letter fields of a card number take capitals only. */
    public static final InputFilter[] inputFilters = {new InputFilter.AllCaps(), new InputFilter.LengthFilter(2)};

    public final int titleResId;
    public final int layoutResId;
    public final CardInputStep initialSubStep;
    public final EraEntry[] eras = EraEntry.birthYears();

    ChipInputStep(int titleResId, int layoutResId, CardInputStep initialSubStep) {
        this.titleResId = titleResId;
        this.layoutResId = layoutResId;
        this.initialSubStep = initialSubStep;
    }
}
