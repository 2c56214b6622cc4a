package app.verify;

import android.util.Pair;

/**
 * A chip read of the session's card: the signing PIN (key and value, set on the reader before the
 * read) and the data the card signs (request.entries, sent as a JSON challenge). A PinRequest
 * also reads the data its second credential opens.
 */
public class SignedRequest extends RequestWrapper2 {
    public final CardType key;
    public final String value;

    public SignedRequest(TypeRegistry request, CardType key, String value) {
        super(request);
        this.key = key;
        this.value = value;
    }

    public final CardType getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * The read the session asks for: its target data signed with the signing PIN, and with a
     * second credential in the session also the data it opens.
     */
    public static SignedRequest forSession(ChipSessionState state) {
        TypeRegistry registry = new TypeRegistry();
        if (state.session != null && state.session.base64TargetData != null) {
            registry.entries.put("targetData", state.session.base64TargetData);
        }
        CardType signing = CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE;
        String pin = state.getValue(signing);
        Pair second = state.secondaryResult;
        if (second == null) {
            return new SignedRequest(registry, signing, pin);
        }
        return new PinRequest(registry, signing, pin, second);
    }
}
