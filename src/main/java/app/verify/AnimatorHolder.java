/*
 * Holds one process-wide DefaultConfig in a static field, which stays null until some code assigns
 * it.
 */
package app.verify;

public abstract class AnimatorHolder {
    public static DefaultConfig instance;
}
