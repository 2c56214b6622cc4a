package app.verify;

/**
 * Static slot for one shared MutableVerificationResult, null until assigned.
 */
public abstract class SharedHolder3 {
    public static MutableVerificationResult sharedInstance;
}
