package app.verify;

/**
 * A dependency of the card image analysis whose calls were removed from this build: the callers
 * only create it and check it is not null.
 */
public final class ServiceFactory {
}
