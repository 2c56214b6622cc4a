/*
 * Base type for ways of attaching a suppressed throwable to an outer exception.
 */
package app.errors;

abstract class SuppressionStrategy
{
    private static final Throwable[] EMPTY_THROWABLES;
    
    static {
        EMPTY_THROWABLES = new Throwable[0];
    }
    
    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
