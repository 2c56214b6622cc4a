/*
 * Serializable holder of a raw HashMap that starts empty. The static instance is shared, and
 * further instances can still be created.
 */
package app.verify;

import java.io.Serializable;
import java.util.HashMap;

public final class EmptyStore implements Serializable {
    public static final EmptyStore instance = new EmptyStore();
    public final HashMap entries;

    public EmptyStore() {
        entries = new HashMap<>();
    }
}
