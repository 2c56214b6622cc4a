package app.verify;

/**
 * Mutable holder of three bounding units, whose fields start null.
 */
public final class UnitTriple {
    public BoundingUnit firstUnit;
    public BoundingUnit secondUnit;
    public BoundingUnit thirdUnit;
}
