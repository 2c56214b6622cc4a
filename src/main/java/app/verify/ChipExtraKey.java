package app.verify;

/**
 * Keys of the "liquid_function_arguments" bundle of the chip identification screens, e.g.
 * "app.verify.ChipExtraKey.FUNCTION_TYPE": ChipRequestParams writes them and ChipRequestFactory
 * reads them.
 */
public enum ChipExtraKey {
    FUNCTION_TYPE,
    DOCUMENT_TYPE_JPKI,
    VERIFICATION_METHOD_JPKI,
    BASE64_TARGET_DATA,
    ENABLED_CHIP_FORGOT_PIN,
    CREDENTIALS;

    public final String key = ChipExtraKey.class.getName() + "." + name();
}
