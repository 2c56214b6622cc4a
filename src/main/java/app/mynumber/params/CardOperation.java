package app.mynumber.params;

/**
 * The card operations whose PIN CardUtils.verifyPin checks (case numbers in EnumSwitchMaps).
 */
public enum CardOperation {
    signAndGetMyNumber,
    signAndGetBasicPersonalInfoAndGetMyNumber,
    getCardPrintInfoAndGetMyNumber,
    signAndGetBasicPersonalInfoAndGetPromptedPii,
    getDriverLicense,
    getMyNumber,
    getCardPrintInfo,
    getPromptedPii,
    sign,
    getBasicPersonalInfo,
    signAndGetBasicPersonalInfo,
    auth,
    getResidenceCard
}
