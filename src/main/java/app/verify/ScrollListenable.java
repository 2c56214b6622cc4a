/*
 * Lets an implementer receive a ResultCallback as its scroll client listener.
 */
package app.verify;

public interface ScrollListenable {
    void setScrollClientListener(ResultCallback result);
}
