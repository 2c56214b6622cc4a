/*
 * Lazily creates one process-wide ReadyStateSender bound to the main looper and returns that same
 * instance to every caller.
 */
package app.verify;

import android.os.Handler;
import android.os.Looper;

public abstract class ChipDispatcherProvider {
    public static ReadyStateSender handler;

    public static ReadyStateSender getHandler(ErrorReporter callback) {
        // Created on first use and shared afterwards.
        if (ChipDispatcherProvider.handler == null) {
            // Only the first caller's ErrorReporter is kept; reporters passed on later calls are
            // ignored once the sender exists.
            ChipDispatcherProvider.handler = new ReadyStateSender(callback, new Handler(Looper.getMainLooper()));
        }
        return ChipDispatcherProvider.handler;
    }
}
