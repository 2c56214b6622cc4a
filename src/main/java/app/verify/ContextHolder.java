/*
 * Keeps only the application context of the Context it is given.
 */
package app.verify;

import android.content.Context;

public final class ContextHolder {
        public final Context appContext;

        public ContextHolder(Context context) {
            appContext = context.getApplicationContext();
        }
    }
