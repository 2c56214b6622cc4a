package app.verify;

/**
 * Declares no members and serves only as a common base type.
 */
public abstract class AbstractHolder {
}
