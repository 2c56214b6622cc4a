package app.verify;

public final class ViewHolderWrapper {
    /**
     * Holds the state controller; final, so the reference cannot be replaced.
     */
    public final StateController host;

    public ViewHolderWrapper(StateController chipDriverLicenseSmartphoneVerificationViewHolder) {
        this.host = chipDriverLicenseSmartphoneVerificationViewHolder;
    }
}
