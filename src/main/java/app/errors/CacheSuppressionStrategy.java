/*
 * Records suppressed exceptions in a side cache keyed by the outer throwable rather than on the
 * throwable itself. Self suppression and a null suppressed exception both throw before anything is
 * stored.
 */
package app.errors;

final class CacheSuppressionStrategy extends SuppressionStrategy
{
    private final SuppressedExceptionsCache cache;
    
    CacheSuppressionStrategy() {
        this.cache = new SuppressedExceptionsCache();
    }
    
    @Override
    public final void addSuppressed(final Throwable exception, final Throwable suppressed) {
        // This check comes first, so passing the same throwable as both arguments fails with
        // IllegalArgumentException even though it is non-null.
        if (suppressed == exception) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed != null) {
            this.cache.get(exception, true).add(suppressed);
            return;
        }
        throw new NullPointerException("The suppressed exception cannot be null.");
    }
}
