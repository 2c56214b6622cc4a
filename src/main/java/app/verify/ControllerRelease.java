/*
 * Verification step that, when executed, only asks its CardPresenter to schedule a render.
 */
package app.verify;

public final class ControllerRelease implements VerificationStep {

    public final CardPresenter controller;

    public ControllerRelease(CardPresenter c) {
        this.controller = c;
    }

    @Override
    public final void execute() {
        this.controller.scheduleRender();
    }

}
