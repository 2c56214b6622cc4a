package app.cardinfo;

import java.util.ArrayList;

/**
 * Driving licence DF1 EF0004 (changes of entries): whether it holds entries, its 15 items, and
 * seven fields of up to 8 history entries each, with the alternate forms of the first field.
 */
public class CardTextInfo {

    private final boolean hasEntries;
    private final ArrayList<byte[]> items;
    private final ArrayList<byte[]> field1;
    private final ArrayList<byte[]> field2;
    private final ArrayList<byte[]> field3;
    private final ArrayList<byte[]> field4;
    private final ArrayList<byte[]> field5;
    private final ArrayList<byte[]> field6;
    private final ArrayList<byte[]> field7;
    private final SecurityInfo securityInfo;
    private final ArrayList<Boolean> alternateFlags;
    private final ArrayList<byte[]> alternates;

    public CardTextInfo(boolean hasEntries, ArrayList<byte[]> items, ArrayList<byte[]> field1, ArrayList<byte[]> field2,
                        ArrayList<byte[]> field3, ArrayList<byte[]> field4, ArrayList<byte[]> field5,
                        ArrayList<byte[]> field6, ArrayList<byte[]> field7, SecurityInfo securityInfo,
                        ArrayList<Boolean> alternateFlags, ArrayList<byte[]> alternates) {
        this.hasEntries = hasEntries;
        this.items = items;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.securityInfo = securityInfo;
        this.alternateFlags = alternateFlags;
        this.alternates = alternates;
    }
}
