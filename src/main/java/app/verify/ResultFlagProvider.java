package app.verify;

/** Holds the capture screens' one time limit (a DefaultScanFilter). */
public abstract class ResultFlagProvider {
    public static ScanFilter instance;

    public static ScanFilter provide() {
        if (instance == null) {
            instance = new DefaultScanFilter();
        }
        return instance;
    }
}
