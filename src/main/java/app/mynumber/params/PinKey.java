package app.mynumber.params;

/**
 * Keys of the PINs that VelbeBexClient.setPin stores for each card read.
 */
public enum PinKey {
    MYNUMBERCARD_CARDPRINTINFO_PIN,
    MYNUMBERCARD_MYNUMBER_PIN,
    MYNUMBERCARD_SIGNER_PIN,
    MYNUMBERCARD_USERCERT_PIN,
    MYNUMBERCARD_PROMPTED_PII_PIN,
    DRIVERLICENSE_PIN1,
    DRIVERLICENSE_PIN2,
    RESIDENCECARD_PIN
}
