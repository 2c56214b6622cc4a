/*
 * Base type for activity-result contracts: subclasses build a launch Intent from an untyped input
 * and turn a result code plus data Intent into an output. getSynchronousResult checks the context
 * and returns null unless a subclass overrides it.
 */
package activity.contract;

import a6.i_2;

import android.content.Context;
import android.content.Intent;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    /**
     * Holds an output that can be returned without launching anything. The value may be any
     * object, including null.
     */
    public static final class SynchronousResult {
        private final Object value;

        public SynchronousResult(Object value) {
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }

    public abstract Object parseResult(int resultCode, Intent intent);

    public ResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        i_2.e(context, "context");
        return null;
    }
}
