/*
 * Choice dialog shown when the camera permission has been refused. onCreate fills the base class's
 * title, message, button text and icon resource fields. onAttach locates an OpenCloseListener
 * through ChipFragmentFinder, and the button callbacks forward to it: positive calls onClose,
 * negative calls onOpen, and cancel does nothing. find and getDialogTag use the same tag string.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * カメラの権限が拒否された場合の表示用ダイアログ.
 */
public class CameraPermissionRefusedDialogFragment extends BaseChoiceDialogFragment {

    /**
     * Returns the fragment registered under this dialog's tag, or null when there is none or it
     * has another type; the tag here must stay equal to the one getDialogTag returns.
     */
    public static CameraPermissionRefusedDialogFragment find(final FragmentManager fm) {
        final String tag = "common.ui.camera.CameraPermissionRefusedDialogFragment";

        final Fragment fragment = fm.findFragmentByTag(tag);

        CameraPermissionRefusedDialogFragment dialogFragment = null;
        if (fragment instanceof CameraPermissionRefusedDialogFragment) {

            dialogFragment = (CameraPermissionRefusedDialogFragment) fragment;
        }

        return dialogFragment;
    }

    @Override
    public final String getDialogTag() {
        return "common.ui.camera.CameraPermissionRefusedDialogFragment";
    }

    public OpenCloseListener listener;

    @Override
    public final void onCancelled() {
        // nop
    }

    @Override
    public final void onPositiveClick() {
        listener.onClose();
    }

    @Override
    public final void onNegativeClick() {
        listener.onOpen();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching throws IllegalArgumentException unless a fragment implementing
        // OpenCloseListener is found, so the click handlers can rely on listener being set.
        Fragment fragment = ChipFragmentFinder.findFragment(this, OpenCloseListener.class);
        if (fragment instanceof OpenCloseListener) {
            listener = (OpenCloseListener) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: common.ui.camera.CameraPermissionRefusedDialogFragment");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleRes = StringIds.cameraPermissionTitle;
        messageRes = StringIds.cameraPermissionMessage;
        negativeTextRes = StringIds.cameraPermissionNegative;
        positiveTextRes = StringIds.cameraPermissionPositive;
        iconRes = DrawableIds.cameraPermissionIcon;
    }
}
