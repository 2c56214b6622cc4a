package app.verify;

/**
 * A dependency of the capture screens whose calls were removed from this build: the callers only
 * create it and pass it on.
 */
public final class DocumentSource {
}
