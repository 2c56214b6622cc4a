/*
 * Immutable holder of a key object, a card session holder, an int and a string.
 */
package app.verify;

public final class ChipReadKeys {
  public final ApplicantTerms cryptoKey;
  public final StringHolder cardSession;
  public final int statusCode;
  public final String responseBody;

  public ChipReadKeys(
      ApplicantTerms cryptoKey,
      StringHolder cardSession,
      final int chipResponseEncryptBytes,
      final String serverAesKey) {
    this.cryptoKey = cryptoKey;
    this.cardSession = cardSession;
    // The third constructor argument becomes statusCode and the fourth becomes responseBody,
    // whatever the parameter names say.
    this.statusCode = chipResponseEncryptBytes;
    this.responseBody = serverAesKey;
  }
}
