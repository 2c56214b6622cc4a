/*
 * Step whose execute runs the owner step reached through the callback's handler, adding no work
 * itself.
 */
package app.verify;

/**
 * Forwards execution to another task.
 */
public final class ForwardingTask implements VerificationStep {

    public final ChipScreenStarter callback;

    public ForwardingTask(ChipScreenStarter callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.handler.owner.execute();
    }
}
