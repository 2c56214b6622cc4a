package app.verify;

/**
 * Callback receiving a single integer value.
 */
public interface ResultCallback4 {

    /**
     * Called with the integer result. This interface fixes no range for it.
     */
    void onResult(int responseCode);
}
