package app.verify;

/**
 * The worker ServiceLocator2 gives the shared DocumentFilter.
 */
public final class QualityErrorCoder {
}
