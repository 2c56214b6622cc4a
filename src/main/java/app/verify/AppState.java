/*
 * Holds one statically shared, mutable AppConfig, null until assigned.
 */
package app.verify;

public abstract class AppState {

    public static AppConfig sharedInstance;

}
