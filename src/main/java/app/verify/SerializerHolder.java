package app.verify;

/**
 * A dependency of the client log upload whose calls were removed from this build: the callers only
 * pass it and check it is not null.
 */
public final class SerializerHolder {
}
