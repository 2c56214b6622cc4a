/*
 * clearCaches sets five static singleton instance fields to null.
 */
package app.verify;

public abstract class StaticsReset {
    public static void clearCaches() {
        DefaultServices.instance = null;
        ServiceLocator3.instance = null;
        AppHolder2.instance = null;
        ServiceLocator2.instance = null;
        SharedInstanceHolder.instance = null;
    }
}
