/*
 * Base fragment for an image that asks for confirmation, when tapped, before switching an on/off
 * setting. setupClickListener attaches the tap handler to the image given to setImageView. The
 * handler does nothing while isEnabled is false; otherwise it shows a dialog whose text depends on
 * isChecked. Confirming flips isChecked, stores it as AccountManager's lock-incoming setting and
 * asks MainActivity to refresh its current screen. Cancelling only closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.res2.StringResources;
import app.res2.StyleResources;

import jp.brinefen.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base for an image that toggles a setting only after confirmation. Call setImageView before
 * setupClickListener.
 */
public abstract class ImageFragment extends Fragment {

    private int index;

    /**
     * False until setEnabled(true) is called, so taps are ignored by default.
     */
    private boolean isEnabled;

    /**
     * setChecked changes this without asking and without storing it; only a confirmed tap flips it
     * and passes it to AccountManager.
     */
    private boolean isChecked;

    /**
     * Stays null until setImageView is called, and getImageView throws while it is null.
     */
    public ImageView imageView;

    /**
     * When clicked while enabled, asks for confirmation before switching the setting.
     */
    private static final void onImageClicked(ImageFragment imageFragment, View view) {
        Intrinsics.checkNotNullParameter(imageFragment, "this$0");
        if (!imageFragment.isEnabled) {
            return;
        }
        String message = null;
        // The message describes the switch about to happen: a checked image asks to turn off, an
        // unchecked one asks to turn on. Without an attached context the message stays null and
        // the dialog shows no text.
        if (imageFragment.isChecked) {
            Context context = imageFragment.getContext();
            if (context != null) {
                message = context.getString(StringResources.confirm_turn_off);
            }
        } else {
            Context context = imageFragment.getContext();
            if (context != null) {
                message = context.getString(StringResources.confirm_turn_on);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(imageFragment.getContext(), StyleResources.alert_dialog);
        builder.setMessage(message);
        builder.setPositiveButton(imageFragment.getString(StringResources.ok),
                (dialogInterface, which) -> onConfirmClicked(imageFragment, dialogInterface, which));
        builder.setNeutralButton(imageFragment.getString(StringResources.cancel),
                (dialogInterface, which) -> onCancelClicked(dialogInterface, which));
        builder.create().show();
    }

    private static final void onConfirmClicked(ImageFragment imageFragment, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(imageFragment, "this$0");
        // XOR with true flips the flag, so true becomes false and false becomes true. It is stored
        // after the flip, so AccountManager receives the new value.
        imageFragment.isChecked ^= true;
        AccountManager accMgrInst = AccountManager.Companion.getInstance(null);
        accMgrInst.setLockIncomingSetting(imageFragment.isChecked);
        MainActivity mainActivity = MainActivity.Companion.getInstance();
        // The screen refresh is skipped when MainActivity has no current instance; the setting is
        // still stored.
        if (mainActivity != null) {
            mainActivity.refreshCurrentScreen();
        }
        dialogInterface.dismiss();
    }

    /**
     * Closes the dialog without touching isChecked or the stored setting.
     */
    private static final void onCancelClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Fails through throwUninitialized if setImageView has not been called.
     */
    public final ImageView getImageView() {
        ImageView imageView1 = this.imageView;
        if (imageView1 != null) {
            return imageView1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("image");
        return null;
    }

    public final int getPageIndex() {
        return this.index;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.imageView = imageView;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setPageIndex(int index) {
        this.index = index;
    }

    public final void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Requires setImageView first, since getImageView fails otherwise.
     */
    public final void setupClickListener() {
        getImageView().setOnClickListener(view -> onImageClicked(this, view));
    }

    public abstract void onToggle(boolean curToggle);
}
