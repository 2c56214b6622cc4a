/*
 * A single-method transform from one string to another that may fail with CryptoException2.
 */
package app.verify;

public interface StringTransformer {
    String transform(String str) throws CryptoException2;
}
