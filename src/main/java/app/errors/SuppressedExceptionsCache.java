/*
 * Maps each throwable, by identity and through weak keys, to a lazily created list of suppressed
 * exceptions. Every get first drains the reference queue so that entries for collected throwables
 * are removed. It then returns the existing list or races to insert a new one.
 */
package app.errors;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptionsCache
{
    private final ConcurrentHashMap suppressedMap;
    private final ReferenceQueue referenceQueue;
    
    SuppressedExceptionsCache() {
        this.suppressedMap = new ConcurrentHashMap(16, 0.75f, 10);
        this.referenceQueue = new ReferenceQueue();
    }
    
    public final List get(final Throwable referent, final boolean create) {
        // Drop entries whose throwables have been garbage collected.
        Reference poll;
        do {
            poll = this.referenceQueue.poll();
            if (poll != null) {
                // Removal finds the entry because a cleared key still equals itself and keeps the
                // hash it had when it was stored.
                suppressedMap.remove(poll);
            }
        } while (poll != null);
        // The lookup key is built without the queue, so only the key actually stored in the map is
        // ever enqueued after its throwable is collected.
        ThrowableKey key = new ThrowableKey(referent, null);
        final List list = (List)this.suppressedMap.get(key);
        if (list != null) {
            return list;
        }
        final Vector vector = new Vector(2);
        key = new ThrowableKey(referent, this.referenceQueue);
        // putIfAbsent settles concurrent creators: if another thread inserted first, that thread's
        // list is returned and this vector is dropped.
        final List list2 = (List)this.suppressedMap.putIfAbsent(key, vector);
        if (list2 == null) {
            return vector;
        }
        return list2;
    }
}
