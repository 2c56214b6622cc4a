/*
 * Base for full-screen, non-cancelable two-button dialogs built from resource ids that callers set
 * on the public fields before showing. Subclasses supply a tag and the click and cancel hooks.
 * showIfAbsent uses the tag to avoid stacking copies. onCreateDialog builds the choice layout,
 * fills the icon, title, message and button labels, and routes clicks through listener objects
 * that hold this fragment.
 */
package app.verify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.res.ColorIds;
import app.res.ViewIds;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;
import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;

public abstract class BaseChoiceDialogFragment extends DialogFragment {

  /**
   * Applied in onCreateDialog with no zero check, unlike the negative label, so it must hold a
   * real string resource.
   */
  public int positiveTextRes;
  /**
   * Zero keeps whatever label the layout gives the negative button.
   */
  public int negativeTextRes;
  /**
   * Zero leaves the icon view as the layout defines it; a nonzero id sets the image and makes the
   * view visible.
   */
  @DrawableRes
  public int iconRes;
  @StringRes
  public int titleRes;
  @StringRes
  public int messageRes;

  public abstract String getDialogTag();

  public abstract void onNegativeClick();

  public abstract void onPositiveClick();

  public abstract void onCancelled();

  /**
   * Returns without showing when this manager already holds a fragment under the same tag, so
   * repeated calls leave one dialog.
   */
  public final void showIfAbsent(final FragmentManager fragmentManager) {
    if (fragmentManager.findFragmentByTag(getDialogTag()) != null) {
      return;
    }
    show(fragmentManager, getDialogTag());
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    final FragmentActivity ctx = requireActivity();
    final Dialog dialog = new Dialog(ctx);
    ChipWindowSecurity.applySecureFlag(dialog);
    dialog.setContentView(ColorIds.choiceDialog);
    final Window window = dialog.getWindow();
    if (window != null) {
      // Stretches the dialog window to the whole screen; the transparent background means only the
      // layout itself is drawn.
      window.setLayout(
          WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    // Back press and outside taps no longer cancel the dialog, so onCancelled runs only if the
    // dialog is cancelled by some other route.
    setCancelable(false);
    if (iconRes != 0) {
      ImageView icon = dialog.findViewById(ViewIds.dialogIcon);
      icon.setImageResource(iconRes);
      icon.setVisibility(View.VISIBLE);
    }
    final TextView title = dialog.findViewById(ViewIds.dialogTitle);
    title.setText(titleRes);
    final TextView message = dialog.findViewById(ViewIds.dialogMessage);
    message.setText(messageRes);
    final LiquidNegativeButton negativeButton = dialog.findViewById(ViewIds.dialogNegativeButton);
    if (negativeTextRes != 0) {
      negativeButton.setText(negativeTextRes);
    }
    negativeButton.setOnClickListener(new PresenterClickListener2(this));
    final LiquidPositiveButton positiveButton = dialog.findViewById(ViewIds.dialogPositiveButton);
    positiveButton.setText(positiveTextRes);
    positiveButton.setOnClickListener(new PositiveButtonClickListener(this));
    return dialog;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public final void onCancel(@NonNull final DialogInterface dialog) {
    onCancelled();
    super.onCancel(dialog);
  }
}
