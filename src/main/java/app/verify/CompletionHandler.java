/*
 * Step that, when executed, sets the owning flow's tracker status stage to 16 and does nothing
 * else.
 */
package app.verify;

public final class CompletionHandler implements VerificationStep {
    public final ResultHandler2 owner;

    public CompletionHandler(ResultHandler2 protocolHandler) {
        this.owner = protocolHandler;
    }

    @Override
    public final void execute() {
        this.owner.flow.tracker.status.stage = 16;
    }
}
