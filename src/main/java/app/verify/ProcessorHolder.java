/*
 * Holds one shared StepPresenter in a static field with no accessor.
 */
package app.verify;

public abstract class ProcessorHolder {

    public static StepPresenter instance;

}
