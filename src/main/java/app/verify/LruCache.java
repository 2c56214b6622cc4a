/*
 * Access-ordered LinkedHashMap that evicts its least recently used entry once it holds more than
 * 10.
 */
package app.verify;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {
    public final int maxEntries = 10;

    public LruCache() {
        super(16, 0.75f, true);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        return size() > this.maxEntries;
    }
}
