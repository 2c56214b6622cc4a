package app.verify;

/**
 * Listener that receives a ResponseSink when a result arrives.
 */
public interface ResultListener7 {
    void onResult(ResponseSink responseSink);
}
