/*
 * Groups a list of name-value items under a code and a title.
 */
package app.verify;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
    public final String code;
    public final String title;
    public final List<NameValue> items;

    /**
     * Wraps the single item in a new mutable list.
     */
    public ItemGroup(String code, String title, NameValue items) {
        this.code = code;
        this.title = title;
        this.items = new ArrayList<>();
        this.items.add(items);
    }

    /**
     * Keeps the caller's list as it is, so later changes to that list show up in this group.
     */
    public ItemGroup(String code, String title, ArrayList<NameValue> items) {
        this.code = code;
        this.title = title;
        this.items = items;
    }
}
