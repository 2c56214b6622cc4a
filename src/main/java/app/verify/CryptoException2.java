/*
 * Checked exception whose cause is a GeneralSecurityException.
 */
package app.verify;

import java.security.GeneralSecurityException;

public final class CryptoException2 extends Exception {
    public CryptoException2(GeneralSecurityException cause) {
        super(cause);
    }
}
