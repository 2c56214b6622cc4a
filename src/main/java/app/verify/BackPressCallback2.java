/*
 * Takes over the system back press, enabled from construction, and routes it to the face
 * verification presenter's cancel handling.
 */
package app.verify;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback2 extends OnBackPressedCallback {
    public final FaceVerificationFragment fragment;

    public BackPressCallback2(FaceVerificationFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.presenter.onCancel();
    }
}
