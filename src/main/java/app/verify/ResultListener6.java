package app.verify;

public final class ResultListener6 implements ResultListener8 {
    public final ChipVerificationFragment2 presenter;

    public ResultListener6(ChipVerificationFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(ErrorDetail errorDetail) {
        this.presenter.presenter.handleError(errorDetail);
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a FullRecord; it is mapped to a UiResult and posted through
        // postSafely.
        FullRecord fullRecord = (FullRecord) obj;
        ChipVerificationFragment2 fragment = this.presenter;
        UiResult uiResult = FrameMapper.toUiResult(fullRecord);
        ChipVerificationFragment2.postSafely(fragment, uiResult);
    }
}
