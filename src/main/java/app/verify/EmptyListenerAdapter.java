package app.verify;

import java.util.Objects;

/**
 * Implementation of {@link VisibilityListener2} that only requires the delegate's session config.
 */
public final class EmptyListenerAdapter implements VisibilityListener2 {

    public final VerificationStarter delegate;

    public EmptyListenerAdapter(VerificationStarter callback) {
        this.delegate = callback;
    }

    @Override
    public void onShow() {
        // Both callbacks only require sessionConfig to be set and throw NullPointerException if it
        // is not. Nothing else happens.
        Objects.requireNonNull(delegate.sessionConfig);
    }

    @Override
    public void onHide() {
        Objects.requireNonNull(delegate.sessionConfig);
    }

}
