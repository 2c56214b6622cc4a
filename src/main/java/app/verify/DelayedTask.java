package app.verify;

/**
 * 200 ms after the shutter (CaptureClickListener), when the frames since the press have been
 * cropped: the current page's crop (the full frame when the layout gave no crop region) becomes
 * the page's picture (PaintController.drawStroke), is sent to the server (ReadingStateMachine) and
 * the page is marked taken, so the screen gives the capture feedback and moves on.
 */
public final class DelayedTask implements VerificationStep {
    public final CaptureResultHandler controller;

    public DelayedTask(CaptureResultHandler controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        VerificationState session = controller.components.flow.state.state;
        CaptureSide side;
        LensFacing facing;
        int page;
        switch (StateMapper.map(session.state)) {
            case 2:
                side = CaptureSide.FRONT;
                facing = LensFacing.FRONT;
                page = 1;
                break;
            case 6:
                side = CaptureSide.DIAGONAL;
                facing = LensFacing.DIAGONAL;
                page = 2;
                break;
            case 10:
                side = CaptureSide.BACK;
                facing = LensFacing.BACK;
                page = 3;
                break;
            default:
                return;
        }
        ReadingStateMachine save = controller.components.imageSave;
        ThreeWayRouter pages = save.paintController.paths;
        save.paintController.drawStroke(page, pages.second.bitmap != null);
        RotatableBitmap picture = side == CaptureSide.FRONT ? pages.fourth : side == CaptureSide.DIAGONAL ? pages.fifth : pages.output;
        save.transition(picture, facing);
        controller.components.navigation.sides.markPending(side);
    }
}
