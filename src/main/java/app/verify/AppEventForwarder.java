/*
 * Session event listener holding only a reference to its owning fragment.
 */
package app.verify;

public final class AppEventForwarder implements SessionEventListener {

    public final ChipVerificationFragment owner;

    public AppEventForwarder(ChipVerificationFragment fragment) {
        this.owner = fragment;
    }

}
