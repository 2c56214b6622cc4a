/*
 * Immutable pair of a StringPair3 payload and an int status code; the payload's @NonNull is not
 * checked at runtime.
 */
package app.verify;

import androidx.annotation.NonNull;

public final class TypedResultCode {
    @NonNull
    public final StringPair3 payload;

    public final int statusCode;

    public TypedResultCode(
            @NonNull StringPair3 payload,
            int statusCode) {
        this.payload = payload;
        this.statusCode = statusCode;
    }
}
