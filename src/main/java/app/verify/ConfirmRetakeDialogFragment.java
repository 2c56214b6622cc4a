/*
 * Retake confirmation dialog that reports the user's choice through the fragment result API rather
 * than a direct callback. Each button puts a DialogChoice under a fixed result key in a bundle and
 * publishes that bundle on the parent fragment manager under a fixed request key.
 * registerResultListener subscribes to that request key and passes the unpacked choice to a
 * ResultListener4. Texts and icon are assigned in the constructor.
 */
package app.verify;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.res.DrawableIds;
import app.res.StringIds;

public class ConfirmRetakeDialogFragment extends BaseChoiceDialogFragment {
    /**
     * default constructor
     */
    public ConfirmRetakeDialogFragment() {
        super();

        this.titleRes = StringIds.confirmRetakeTitle;
        this.messageRes = StringIds.confirmRetakeMessage;
        this.negativeTextRes = StringIds.confirmRetakeNegative;
        this.positiveTextRes = StringIds.confirmRetakePositive;
        this.iconRes = DrawableIds.dialogIcon;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPositiveClick() {
        // The positive button reports CANCEL and the negative button reports CONFIRM.
        DialogChoice choice = DialogChoice.CANCEL;

        Bundle bundle = new Bundle();

        bundle.putSerializable("common.ui.ConfirmRetakeDialogFragment.result_key", choice);
        // Results are published on the parent manager, so the listener must be registered on that
        // same manager for them to arrive.
        this.getParentFragmentManager().setFragmentResult("common.ui.ConfirmRetakeDialogFragment.request_key", bundle);
    }

    @Override
    public final void onNegativeClick() {
        DialogChoice choice = DialogChoice.CONFIRM;

        Bundle bundle = new Bundle();

        bundle.putSerializable("common.ui.ConfirmRetakeDialogFragment.result_key", choice);
        this.getParentFragmentManager().setFragmentResult("common.ui.ConfirmRetakeDialogFragment.request_key", bundle);
    }

    @Override
    public final String getDialogTag() {
        return "common.ui.ConfirmRetakeDialogFragment";
    }

    public static void registerResultListener(FragmentManager fm, LifecycleOwner lifecycleOwner, ResultListener4 resultListener4) {
        // Because the listener is bound to lifecycleOwner, results are delivered only while the
        // owner is at least started, and the listener is removed when the owner is destroyed.
        fm.setFragmentResultListener("common.ui.ConfirmRetakeDialogFragment.request_key", lifecycleOwner, (key, result) -> {
            if (!"common.ui.ConfirmRetakeDialogFragment.request_key".equals(key)) {
                return;
            }

            // The cast expects a bundle built by this class's button handlers; getSerializable
            // returns null when the key is absent.
            resultListener4.onResult((DialogChoice) result.getSerializable("common.ui.ConfirmRetakeDialogFragment.result_key"));
        });
    }

    @Override
    public final void onCreate(Bundle updatedFragment) {
        super.onCreate(updatedFragment);
    }
}
