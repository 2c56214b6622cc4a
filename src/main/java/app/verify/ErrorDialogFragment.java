/*
 * Base class for error dialogs. Subclasses supply a tag and a retry action, and set the title,
 * message and button text as strings or resource ids before onCreateDialog runs. onCreateDialog
 * builds a non-cancelable Dialog from the errorDialog layout, applies the secure flag and fills
 * the views. It also hands the button click to ControllerClickListener. showOnce uses the tag to
 * avoid adding a second copy.
 */
package app.verify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;

public abstract class ErrorDialogFragment extends DialogFragment {
    /**
     * These resource ids are used only when the matching String field is null. A buttonTextRes of
     * zero keeps the layout's own button text.
     */
    public int titleRes = 0;
    public int messageRes = 0;
    public int buttonTextRes = 0;
    public String title;
    public String message;

    public abstract String getDialogTag();

    public abstract void onRetry();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        // The secure flag is applied before the content is set, so it is in place from the
        // dialog's first frame.
        ChipWindowSecurity.applySecureFlag(dialog);
        dialog.setContentView(LayoutIds.errorDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(17170445);
        }
        // Back presses and outside taps cannot dismiss the dialog, so the button is the only exit.
        setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(ViewIds.errorTitle);
        // A non-null title string takes precedence over titleRes; the message below follows the
        // same rule.
        if (this.title == null) {
            textView.setText(this.titleRes);
        } else {
            textView.setText(this.title);
        }
        TextView textView2 = (TextView) dialog.findViewById(ViewIds.errorMessage);
        if (this.message == null) {
            textView2.setText(this.messageRes);
        } else {
            textView2.setText(this.message);
        }
        LiquidPositiveButton liquidPositiveButton = (LiquidPositiveButton) dialog.findViewById(ViewIds.errorButton);
        int i = this.buttonTextRes;
        if (i != 0) {
            liquidPositiveButton.setText(i);
        }

        liquidPositiveButton.setOnClickListener(new ControllerClickListener(this));
        return dialog;
    }

    public final void showOnce(FragmentManager fragmentManager) {
        // The same tag is used for the lookup and for show, so getDialogTag must return one stable
        // value for each subclass.
        if (fragmentManager.findFragmentByTag(getDialogTag()) != null) {
            return;
        }
        show(fragmentManager, getDialogTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
