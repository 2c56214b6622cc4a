/*
 * Static slot for a shared CryptoHelper; SdkFactory fills it lazily when null.
 */
package app.verify;

public abstract class ServiceHolder4 {
    public static CryptoHelper instance;
}
