/*
 * Steps of the My Number card reading flow, each paired with the string resource shown for that
 * step.
 */
package app.verify;

import app.res.StringIds;

public enum MyNumberCardStep {
    MY_NUMBER_CARD_READING_GUIDELINE(StringIds.myNumberCardReadingGuideline),

    MY_NUMBER_CARD_PIN_INPUT(StringIds.myNumberCardPinInput),

    MY_NUMBER_CARD_SELECT_CREDENTIAL(StringIds.myNumberCardSelectCredential),

    MY_NUMBER_CARD_INPUT_1ST_CREDENTIAL(StringIds.myNumberCardInput1stCredential),

    MY_NUMBER_CARD_INPUT_2ND_CREDENTIAL(StringIds.myNumberCardInput2ndCredential),

    MY_NUMBER_CARD_READING_NOW(StringIds.myNumberCardReadingNow);

    /**
     * Resource id handed in per constant from StringIds.
     */
    public final int resourceId;

    MyNumberCardStep(int resourceId) {
        this.resourceId = resourceId;
    }
}
