/*
 * Copies each ChipReaderInfo in the list, in order, into a ChipItem and wraps the results in a
 * ChipItemList.
 */
package app.verify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class ChipListMapper {
    public static ChipItemList mapItems(ArrayList readers) {
        ArrayList items = new ArrayList(readers.size());
        Iterator it = readers.iterator();
        while (it.hasNext()) {
            ChipReaderInfo info = (ChipReaderInfo) it.next();
            // The resolved revision is lower-cased with the English locale, so the result does not
            // depend on the device's locale; for example, Turkish dotted-i rules do not apply.
            items.add(new ChipItem(info.model, MemberGroup.resolve(info.revision).toLowerCase(Locale.ENGLISH), info.serial, info.firmware, info.manufacturer, info.locale));
        }
        return new ChipItemList(items);
    }
}
