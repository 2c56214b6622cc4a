package app.verify;

/**
 * The chip capture's comparison details (ChipSessionStore), created on first use and shared by
 * every instance of the screen.
 */
public abstract class ChipSessionStores {
    public static ChipSessionStore instance;

    public static ChipSessionStore get() {
        if (instance == null) {
            instance = new ChipSessionStore();
        }
        return instance;
    }
}
