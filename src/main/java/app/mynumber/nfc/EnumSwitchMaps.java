/*
 * Holds two static lookup tables, indexed by enum ordinal, that turn DialogType and CardOperation
 * constants into small case numbers starting at 1 for switch statements elsewhere in the package.
 * The static initializer fills them once when the class loads. Each assignment sits in its own try
 * block catching NoSuchFieldError, so a constant missing from the loaded enum is skipped and its
 * slot stays 0.
 */
package app.mynumber.nfc;

import app.mynumber.params.CardOperation;
import app.mynumber.params.DialogType;

public abstract class EnumSwitchMaps {
    /**
     * Sized from the enum's current constant count, so every ordinal fits; slots not set below
     * keep the default 0, which matches no case number.
     */
    public static final int[] $SwitchMap$operation$DialogType = new int[DialogType.values().length];
    /**
     * Final and assigned in the static block, after the DialogType entries, so it is written
     * exactly once.
     */
    public static final int[] $SwitchMap$operation$CardOperation;

    static {
        try {
            // A separate try per constant means one missing constant leaves only its own slot at 0
            // instead of aborting the rest of the initializer.
            EnumSwitchMaps.$SwitchMap$operation$DialogType[DialogType.showPinDialog.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$DialogType[DialogType.setPin.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        $SwitchMap$operation$CardOperation = new int[CardOperation.values().length];
        try {
            // Case numbers follow the order of these assignments, 1 through 13, not the enum's
            // declaration order; for example getDriverLicense maps to 5 whatever its ordinal is.
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.signAndGetMyNumber.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.signAndGetBasicPersonalInfoAndGetMyNumber.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getCardPrintInfoAndGetMyNumber.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.signAndGetBasicPersonalInfoAndGetPromptedPii.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getDriverLicense.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError7) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getMyNumber.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError8) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getCardPrintInfo.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError9) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getPromptedPii.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError10) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.sign.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError11) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getBasicPersonalInfo.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError12) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.signAndGetBasicPersonalInfo.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError13) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.auth.ordinal()] = 12;
        }
        catch (NoSuchFieldError noSuchFieldError14) {}
        try {
            EnumSwitchMaps.$SwitchMap$operation$CardOperation[CardOperation.getResidenceCard.ordinal()] = 13;
        }
        catch (NoSuchFieldError noSuchFieldError15) {}
    }
}
