package app.verify;

/**
 * Records why the chip capture screen ends, as the flow's error (the code the screen passes: 1 the
 * permission was refused before, 4 unexpected, 5 refused now, 6 unsupported device, 7
 * multi-window). Other codes record nothing.
 */
public final class CancelReasonUseCase {
    public final StepPresenter presenter;

    public CancelReasonUseCase(StepPresenter presenter) {
        this.presenter = presenter;
    }

    public final void execute(int reason) {
        switch (reason) {
            case 1:
                presenter.onStepSuccess(ErrorCode.CAMERA_PERMISSION_ALREADY_REFUSED);
                break;
            case 4:
                presenter.onStepSuccess(ErrorCode.UNEXPECTED);
                break;
            case 5:
                presenter.onStepSuccess(ErrorCode.CAMERA_PERMISSION_REFUSED_NOW);
                break;
            case 6:
                presenter.onStepSuccess(ErrorCode.UNSUPPORTED_DEVICE);
                break;
            case 7:
                presenter.onStepSuccess(ErrorCode.MULTI_WINDOW_UNSUPPORTED);
                break;
            default:
                break;
        }
    }
}
