/*
 * Checked exception that wraps a GeneralSecurityException as its cause.
 */
package app.verify;

import java.security.GeneralSecurityException;

public final class CryptoException3 extends Exception {
    public CryptoException3(GeneralSecurityException error) {
        super(error);
    }
}
