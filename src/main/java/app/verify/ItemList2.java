package app.verify;

import java.util.ArrayList;

/**
 * The face session's upload attempts (AttemptTracker), one added per photo set sent.
 */
public final class ItemList2 {
    public final ArrayList items = new ArrayList();
}
