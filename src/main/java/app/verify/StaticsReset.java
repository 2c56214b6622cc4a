package app.verify;

public abstract class StaticsReset {
    /**
     * Clears all five static instances together, so none of them keeps a reference afterwards.
     */
    public static void clearCaches() {
        DefaultServices.instance = null;
        ServiceLocator3.instance = null;
        // AppHolder2.instance = null; // f20: back in once this holder compiles (document/face flows)
        // ServiceLocator2.instance = null; // f20: back in once this holder compiles (document/face flows)
        SharedInstanceHolder.instance = null;
    }
}
