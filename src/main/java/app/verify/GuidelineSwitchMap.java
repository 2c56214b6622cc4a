/*
 * Maps each ChipScreen constant's ordinal to a fixed case number from 1 to 6 for switch
 * statements. Switches therefore depend on these numbers rather than on the enum's declaration
 * order.
 */
package app.verify;

public abstract class GuidelineSwitchMap {
    /**
     * Entries for constants not set below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$verify$ChipScreen = new int[ChipScreen.values().length];

    static {
        // Each NoSuchFieldError is swallowed, so a missing constant leaves its entry 0 instead of
        // failing class initialization.
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_READING_GUIDELINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_PIN_INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_READING_EXPLANATION_FIRST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_READING_EXPLANATION_SECOND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_READING_EXPLANATION_THIRD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$verify$ChipScreen[ChipScreen.CHIP_CAPTURE_GUIDELINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
