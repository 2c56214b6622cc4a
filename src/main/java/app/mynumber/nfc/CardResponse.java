/*
 * Carries the outcome of one card command: a status code (the reader treats only 0 as success), a
 * message, any returned bytes, and a settable extra string.
 */
package app.mynumber.nfc;

public final class CardResponse {
    public final byte[] data;
    public final int status;
    public final String message;
    public String extra;

    public CardResponse(int status, String message, byte[] data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }
}
