/*
 * Mutable holder for one ResultPayload, null until assigned.
 */
package app.verify;

public final class ModelHolder {
    public ResultPayload model;
}
