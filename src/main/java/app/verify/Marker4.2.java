package app.verify;

/**
 * Empty marker interface that adds no methods to its implementers.
 */
public interface Marker4 {
}
