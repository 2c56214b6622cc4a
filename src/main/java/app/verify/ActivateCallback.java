/*
 * Turns a CompletionCallback2 outcome into an ActivationResult for an ActivationCallback. Success
 * gives a SUCCESS result with code SE00000. An error is first logged through the activator's error
 * reporter under ActivateError, then ApiComponents.mapErrorCode maps it to a result.
 */
package app.verify;

import app.callback.ActivationCallback;
import app.result.ActivationResult;
import national.id.chip.MynaResultCode;

public final class ActivateCallback implements CompletionCallback2 {

    public final ApiComponents activator;
    public final ActivationCallback callback;

    public ActivateCallback(ApiComponents activator, ActivationCallback callback) {
        this.activator = activator;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        callback.onResult(new ActivationResult(MynaResultCode.SUCCESS, "SE00000"));
    }

    @Override
    public final void onError(Throwable error) {
        activator.errorReporter.logException("ActivateError", error);
        callback.onResult(ApiComponents.mapErrorCode(activator, error));
    }

}
