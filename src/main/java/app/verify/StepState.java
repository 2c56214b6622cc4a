/*
 * Mutable step record: a config, an index starting at 1 and a count starting at 0.
 */
package app.verify;

public final class StepState {
    public ChipConfigHolder step;
    public int index = 1;
    public int count = 0;
}
