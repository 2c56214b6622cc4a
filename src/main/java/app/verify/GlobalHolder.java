/*
 * Holds one process-wide StateHolder3 in a static field, which stays null until assigned.
 */
package app.verify;

public abstract class GlobalHolder {
    public static StateHolder3 instance;
}
