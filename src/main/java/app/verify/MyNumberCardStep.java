package app.verify;

import app.res.StringResources;

/**
 * Each step carries the string resource id displayed for that step of the card flow.
 */
public enum MyNumberCardStep {
    MY_NUMBER_CARD_READING_GUIDELINE(StringResources.myNumberCardReadingGuideline),

    MY_NUMBER_CARD_PIN_INPUT(StringResources.myNumberCardPinInput),

    MY_NUMBER_CARD_SELECT_CREDENTIAL(StringResources.myNumberCardSelectCredential),

    MY_NUMBER_CARD_INPUT_1ST_CREDENTIAL(StringResources.myNumberCardInput1stCredential),

    MY_NUMBER_CARD_INPUT_2ND_CREDENTIAL(StringResources.myNumberCardInput2ndCredential),

    MY_NUMBER_CARD_READING_NOW(StringResources.myNumberCardReadingNow);

    public final int resourceId;

    MyNumberCardStep(int resourceId) {
        this.resourceId = resourceId;
    }
}
