package app.verify;

import app.res.StringIds;

/**
 * The steps of the My Number card chip screen, in the order its views read them (0 the reading guideline, 1
 * the input, 2 to 4 the explanations); each gives the header and the next button's text.
 */
public enum MyNumberReadStep {
    CHIP_READING_GUIDELINE(StringIds.chipNextToInput),
    CHIP_PIN_INPUT(StringIds.chipNextToRead),
    CHIP_READING_EXPLANATION_FIRST(StringIds.chipNext),
    CHIP_READING_EXPLANATION_SECOND(StringIds.chipNext),
    CHIP_READING_EXPLANATION_THIRD(StringIds.chipNext);

    public final HeaderTitle header = HeaderTitle.MY_NUMBER_CARD;
    public final int buttonText;

    MyNumberReadStep(int buttonText) {
        this.buttonText = buttonText;
    }
}
