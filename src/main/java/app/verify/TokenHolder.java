/*
 * Immutable wrapper for one token string given at construction.
 */
package app.verify;

public final class TokenHolder {
    public final String token;

    public TokenHolder(String str) {
        this.token = str;
    }
}
