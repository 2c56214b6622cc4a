/*
 * Process-wide static slots for two schedulers, null until assigned.
 */
package app.verify;

public abstract class GlobalDependencies {
    public static HandlerScheduler primaryApi;
    public static HandlerThreadScheduler secondaryApi;
}
