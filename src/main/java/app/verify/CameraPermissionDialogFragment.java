/*
 * Camera permission explanation dialog that forwards its buttons to a LifecycleListener found when
 * the fragment attaches: the positive button calls onStarted and the negative button calls
 * onStopped. Title, message, button texts and icon are set from resource ids in onCreate.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.res.DrawableIds;
import app.res.StringIds;

public class CameraPermissionDialogFragment extends BaseChoiceDialogFragment {
    public LifecycleListener host;

    @Override
    public final String getDialogTag() {
        return "common.ui.camera.CameraPermissionDialogFragment";
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onCreate(Bundle updatedFragment) {
        super.onCreate(updatedFragment);
        this.titleRes = StringIds.cameraPermissionTitle;
        this.messageRes = StringIds.cameraPermissionMessage;
        this.negativeTextRes = StringIds.cameraPermissionNegative;
        this.positiveTextRes = StringIds.cameraPermissionPositive;
        this.iconRes = DrawableIds.dialogIcon;
    }

    @Override
    public final void onAttach(Context raw) {
        super.onAttach(raw);
        // Attaching fails with IllegalArgumentException unless ChipFragmentFinder returns a
        // LifecycleListener. The button handlers can therefore rely on host being set.
        Fragment listener = ChipFragmentFinder.findFragment(this, LifecycleListener.class);
        if (!(listener instanceof LifecycleListener)) {
            throw new IllegalArgumentException("not implementation: common.ui.camera.CameraPermissionDialogFragment");
        }
        this.host = (LifecycleListener) listener;
    }

    @Override
    public final void onPositiveClick() {
        this.host.onStarted();
    }

    @Override
    public final void onNegativeClick() {
        this.host.onStopped();
    }
}
