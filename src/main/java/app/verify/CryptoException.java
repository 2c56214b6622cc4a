/*
 * Wraps a GeneralSecurityException as the cause of a checked exception.
 */
package app.verify;

import java.security.GeneralSecurityException;

public final class CryptoException extends Exception {
    public CryptoException(GeneralSecurityException ex) {
        super(ex);
    }
}
