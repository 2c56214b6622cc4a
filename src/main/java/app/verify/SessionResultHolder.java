/*
 * Holds a label flag, which is null until one is assigned.
 */
package app.verify;

public final class SessionResultHolder {
    public LabelFlag result;
}
