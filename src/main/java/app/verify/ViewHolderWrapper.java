/*
 * Keeps a final reference to the StateMachine passed at construction and nothing else.
 */
package app.verify;

public final class ViewHolderWrapper {
    public final StateMachine host;

    public ViewHolderWrapper(StateMachine chipDriverLicenseSmartphoneVerificationViewHolder) {
        this.host = chipDriverLicenseSmartphoneVerificationViewHolder;
    }
}
