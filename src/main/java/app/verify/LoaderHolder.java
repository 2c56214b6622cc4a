/*
 * Holds one process-wide ResultHolder2 in a static field, which stays null until assigned.
 */
package app.verify;

public abstract class LoaderHolder {
    public static ResultHolder2 instance;
}
