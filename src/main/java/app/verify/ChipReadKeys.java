package app.verify;

/**
 * Holds the crypto key and card session, both fixed at construction.
 */
public final class ChipReadKeys {
  public final KeyMaterial cryptoKey;
  public final StringHolder cardSession;

  public ChipReadKeys(
      KeyMaterial cryptoKey,
      StringHolder cardSession,
      final int chipResponseEncryptBytes,
      final String serverAesKey) {
    this.cryptoKey = cryptoKey;
    this.cardSession = cardSession;
  }
}
