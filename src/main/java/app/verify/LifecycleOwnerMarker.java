/*
 * Interface that adds nothing to LifecycleOwner; implementers supply only getLifecycle.
 */
package app.verify;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleOwnerMarker extends LifecycleOwner {}
