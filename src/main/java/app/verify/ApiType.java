package app.verify;

/**
 * What a chip identification sends to the server: the JPKI signature, and for a card with the My
 * Number also the number.
 */
public enum ApiType {
    SIGNATURE,
    MY_NUMBER
}
