/*
 * Immutable record that pairs a TokenHolder kind with an integer code and a message.
 */
package app.verify;

public final class CaptureResult {

    public final TokenHolder kind;
    public final int code;
    public final String message;

    public CaptureResult(TokenHolder kind, int code, String message) {
        this.kind = kind;
        this.code = code;
        this.message = message;
    }
}
