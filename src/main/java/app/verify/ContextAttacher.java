/*
 * Callback interface with a single method that receives an Android Context.
 */
package app.verify;

import android.content.Context;

public interface ContextAttacher {
    void attach(Context context);
}
