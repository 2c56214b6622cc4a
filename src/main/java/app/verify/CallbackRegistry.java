package app.verify;

/**
 * The credentials a non-interactive chip identification was handed (ChipRequestParams.credentials,
 * keyed by CardType): the screen that asks for one gets it from here instead of from the user.
 */
public final class CallbackRegistry {
    public final EmptyStore source;

    public CallbackRegistry(EmptyStore source) {
        this.source = source;
    }

    /**
     * The signature password for the PIN screen. Other screens, or a password the caller did not
     * give, leave the flow waiting.
     */
    public final void fetch(ChipScreen screen, TextSpecCallback callback) {
        if (screen != ChipScreen.CHIP_PIN_INPUT) {
            return;
        }
        CardType type = CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE;
        Object value = this.source.entries.get(type);
        if (value != null) {
            callback.onResult(new TextSpec(type, (String) value));
        }
    }
}
