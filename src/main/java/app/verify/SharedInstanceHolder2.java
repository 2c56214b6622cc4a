package app.verify;

public abstract class SharedInstanceHolder2 {
    public static CameraController sharedInstance;

    /**
     * Creates the shared controller on the first call and returns that same instance afterwards.
     */
    public static CameraController getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CameraController();
        }

        return sharedInstance;
    }
}
