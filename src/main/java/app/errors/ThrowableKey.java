/*
 * Weak reference used as a hash key that keeps the referent's identity hash. Because of that, the
 * key can still be found and removed after its throwable is collected.
 */
package app.errors;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

// Weak map key that compares throwables by identity.
final class ThrowableKey extends WeakReference
{
    private final int identityHash;
    
    public ThrowableKey(final Throwable referent, final ReferenceQueue referenceQueue) {
        super(referent, referenceQueue);
        if (referent != null) {
            // The hash is captured here because hashCode must not change once get() starts
            // returning null.
            this.identityHash = System.identityHashCode(referent);
            return;
        }
        throw new NullPointerException("The referent cannot be null");
    }
    
    public final boolean equals(final Object o) {
        if (o != null && o.getClass() == ThrowableKey.class) {
            // The same-instance check lets a cleared key still match itself, which the cache
            // relies on to remove it after polling the queue.
            if (this == o) {
                return true;
            }
            final ThrowableKey key = (ThrowableKey)o;
            if (this.identityHash == key.identityHash && this.get() == key.get()) {
                return true;
            }
        }
        return false;
    }
    
    public final int hashCode() {
        return this.identityHash;
    }
}
