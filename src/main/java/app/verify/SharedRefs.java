/*
 * Static slot for one shared PublicKeyProvider, null until assigned.
 */
package app.verify;

public abstract class SharedRefs {
    public static PublicKeyProvider apiClient = null;
}
