/*
 * Holds a mutable, initially empty raw list that callers fill directly.
 */
package app.verify;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList items = new ArrayList();
}
