/*
 * Abstract base that keeps an empty raw item list and the string form of its key.
 */
package app.verify;

import java.util.ArrayList;

public abstract class BaseRecordList {
    public final ArrayList items = new ArrayList();
    public final String text;

    public BaseRecordList(Quad key) {
        this.text = key.toString();
    }
}
