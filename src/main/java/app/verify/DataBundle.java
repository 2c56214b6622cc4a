/*
 * Holds a name and a description, passed to the constructor in that argument order, plus a new
 * empty items list per instance for callers to fill.
 */
package app.verify;

import java.util.ArrayList;

public final class DataBundle {
    public final String description;
    public final ArrayList items;
    public final String name;

    public DataBundle(String str, String str2) {
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        this.name = str;
        this.description = str2;
    }
}
