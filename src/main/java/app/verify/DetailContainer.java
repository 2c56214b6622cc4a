/*
 * A mutable holder of SessionPair items that starts with an empty list and with a null title and
 * subtitle.
 */
package app.verify;

import java.util.ArrayList;

public final class DetailContainer {
    public final ArrayList<SessionPair> items = new ArrayList<>();
    public String title;
    public String subtitle;
}
