package app.verify;

import android.util.Pair;

/**
 * A chip read that also opens the card with a second credential: pinTypes holds its type
 * (CardType) and the value entered.
 */
public final class PinRequest extends SignedRequest {
    public final Pair pinTypes;

    public PinRequest(TypeRegistry request, CardType key, String value, Pair pinTypes) {
        super(request, key, value);
        this.pinTypes = pinTypes;
    }

    public final CardType getExtraKey() {
        return (CardType) this.pinTypes.first;
    }

    public final String getExtraValue() {
        return (String) this.pinTypes.second;
    }
}
