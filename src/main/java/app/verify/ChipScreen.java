package app.verify;

import app.res.StringIds;

/**
 * The screens of the My Number card identification, in the order ChipMyNumberCardView and
 * ChipFlowPresenter switch on; label is the Next button's text on that screen.
 */
public enum ChipScreen {
    CHIP_READING_GUIDELINE(StringIds.myNumberCardReadingGuideline),
    CHIP_PIN_INPUT(StringIds.myNumberCardPinInput),
    CHIP_SELECT_CREDENTIAL(StringIds.myNumberCardSelectCredential),
    CHIP_INPUT_1ST_CREDENTIAL(StringIds.myNumberCardInput1stCredential),
    CHIP_INPUT_2ND_CREDENTIAL(StringIds.myNumberCardInput2ndCredential),
    CHIP_READING_EXPLANATION_FIRST(StringIds.myNumberCardReadingNow),
    CHIP_READING_EXPLANATION_SECOND(StringIds.myNumberCardReadingNow),
    CHIP_READING_EXPLANATION_THIRD(StringIds.myNumberCardReadingNow);

    public final int label;

    ChipScreen(int label) {
        this.label = label;
    }
}
