package app.verify;

/**
 * Listener that receives a ResultHolder4 when a result arrives.
 */
public interface ResultListener7 {
    void onResult(ResultHolder4 resultHolder);
}
