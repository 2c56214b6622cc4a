package app.verify;

/**
 * Callback that receives either a success object or an ErrorDetail on failure.
 */
public interface ResultListener8 {
    void onSuccess(Object result);

    void onError(ErrorDetail error);
}
