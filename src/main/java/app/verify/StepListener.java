package app.verify;

/**
 * The he chip screens' own step notice (ChipVerificationFragment, ChipVerificationFragment2);
 * neither does anything with it. Not ChipViewCallback's onStart, which the fragment lifecycle's
 * onStart answers, as in the wa screens.
 */
public interface StepListener {
    void onStepStarted();
}
