package app.verify;

/**
 * Single-method contract that turns one object into another.
 */
public interface ObjectTransform {
    Object transform(Object obj);
}
