/*
 * Copies the given int ids into a HashSet, which drops duplicates and keeps no order.
 */
package app.verify;

import java.util.HashSet;

public final class IdSet {
    public final HashSet ids = new HashSet();

    public IdSet(int[] ids) {
        for (int id : ids) {
            this.ids.add(Integer.valueOf(id));
        }
    }
}
