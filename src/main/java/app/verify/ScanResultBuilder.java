/*
 * Mutable scan result keyed by a fixed id. entries and items start null. extras starts as the
 * immutable empty list, so adding to it throws UnsupportedOperationException until it is replaced.
 */
package app.verify;

import java.util.Collections;
import java.util.List;

public final class ScanResultBuilder {
    public final String id;
    public String text;
    public String label;
    public int status;
    public boolean isValid;
    public boolean isChecked;
    public List entries = null;
    public List items = null;
    public List extras = Collections.emptyList();

    public ScanResultBuilder(String id) {
        this.id = id;
    }
}
