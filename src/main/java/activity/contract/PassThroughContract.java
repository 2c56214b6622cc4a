/*
 * Launches an Intent supplied by the caller without changing it, and returns the raw result code
 * and data Intent wrapped in an ActivityResult. createIntent casts its untyped input to Intent and
 * hands it to passThroughIntent, which checks both arguments with i_2.e before returning the same
 * Intent.
 */
package activity.contract;

import a6.g_2;
import a6.i_2;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class PassThroughContract extends ResultContract {

    public static final Companion Companion = new Companion(null);

    public PassThroughContract() {
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // A non-Intent input fails here with a ClassCastException before any check runs.
        return this.passThroughIntent(context, (Intent)input);
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {

        return new ActivityResult(resultCode, intent);
    }

    public Intent passThroughIntent(Context context, Intent input) {

        i_2.e(context, "context");
        i_2.e(input, "input");
        return input;
    }

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        private Companion() {
        }
    }
}
