/*
 * Callback interface for a component that receives and processes an Intent.
 */
package app.verify;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
