/*
 * Single-method callback for anything that can be told to refresh.
 */
package app.verify;

public interface Refreshable {
    void refresh();
}
