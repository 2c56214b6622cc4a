package app.verify;

/**
 * The sign-only residence card view's update listener; NoticeTask reports the steps.
 */
public final class ChipResidenceUpdateListener implements ScreenStateListener {
    public final ChipVerificationFragment2 fragment;

    public ChipResidenceUpdateListener(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }
}
