/*
 * Shows a DocumentRestartDialogFragment for the stored dialog type, passing the enum constant's
 * name as the "name" argument. showIfAbsent skips showing when the same tag is already present.
 */
package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public final class DialogShowAction2 implements DialogLauncher3 {
  public final DialogType dialogType;

  public DialogShowAction2(final DialogType dialogType) {
    this.dialogType = dialogType;
  }

  @Override
  public final void show(final Activity activity, final FragmentManager fm) {
    DialogType type = dialogType;
    DocumentRestartDialogFragment fragment = new DocumentRestartDialogFragment();
    Bundle data = new Bundle();
    data.putString("name", type.name());
    fragment.setArguments(data);
    fragment.showIfAbsent(fm);
  }
}
