/*
 * Shows a ReasonDialogFragment for the stored DialogReason. show puts the reason's name() into a
 * fresh argument Bundle under "name", sets that Bundle on the fragment and passes the
 * FragmentManager to W2.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogDisplayAction implements DialogLauncher3 {
  public final DialogReason reason;

  public DialogDisplayAction(DialogReason reason) {
    this.reason = reason;
  }

  @Override
  public final void show(Activity activity, FragmentManager fm) {
    DialogReason param = reason;
    ReasonDialogFragment dialog = new ReasonDialogFragment();
    Bundle args = new Bundle();
    args.putString("name", param.name());
    dialog.setArguments(args);
    dialog.W2(fm);
  }
}
