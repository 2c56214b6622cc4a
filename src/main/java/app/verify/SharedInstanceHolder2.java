package app.verify;

public abstract class SharedInstanceHolder2 {
    public static ChipLayoutState sharedInstance;

    /**
     * Creates the shared layout state on the first call and returns that same instance afterwards.
     */
    public static ChipLayoutState getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ChipLayoutState();
        }

        return sharedInstance;
    }
}
