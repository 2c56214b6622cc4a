package app.cardinfo;

import java.util.ArrayList;

/** Driving licence DF1 EF0006: its flag and five entries. */
public class CardAuthInfo {

    private final boolean flag;
    private final ArrayList<byte[]> entries;
    private final SecurityInfo securityInfo;

    public CardAuthInfo(boolean flag, ArrayList<byte[]> entries, SecurityInfo securityInfo) {
        this.flag = flag;
        this.entries = entries;
        this.securityInfo = securityInfo;
    }
}
