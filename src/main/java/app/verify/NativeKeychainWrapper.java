package app.verify;

/**
 * The credentials a non-interactive chip identification was handed (EmptyStore.instance); reset
 * forgets them.
 */
public abstract class NativeKeychainWrapper {
    public static void reset() {
        EmptyStore.instance.entries.clear();
    }
}
