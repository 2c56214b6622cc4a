/*
 * Prompt listener that holds its verification fragment and declares no methods of its own.
 */
package app.verify;

public final class PromptHandler implements PromptListener {
    public final ChipVerificationFragment host;

    public PromptHandler(ChipVerificationFragment chipDriverLicenseVerificationFragment) {
        this.host = chipDriverLicenseVerificationFragment;
    }
}
