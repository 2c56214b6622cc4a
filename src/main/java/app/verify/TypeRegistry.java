package app.verify;

import java.util.HashMap;

/**
 * Holds a map of entries.
 */
public final class TypeRegistry {
    /**
     * Raw HashMap: keys and values are unchecked, so readers must cast.
     */
    public final HashMap entries = new HashMap<>();
}
