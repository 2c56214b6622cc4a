/*
 * Checked exception that carries a NoSuchAlgorithmException as its cause; CryptoHelper.sha512
 * throws it when SHA-512 cannot be obtained.
 */
package app.verify;

import java.security.NoSuchAlgorithmException;

public final class AlgorithmUnavailableException extends Exception {
    public AlgorithmUnavailableException(NoSuchAlgorithmException noSuchAlgorithmException) {
        super(noSuchAlgorithmException);
    }
}
