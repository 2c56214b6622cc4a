/*
 * On click, reads the next-info value from the fragment's card view and passes it to the
 * fragment's presenter; both are read at click time.
 */
package app.verify;

import android.view.View;

import androidx.annotation.NonNull;

public final class NextInfoClickListener2 implements View.OnClickListener {

  @NonNull
  public final ChipVerificationFragment fragment;

  public NextInfoClickListener2(@NonNull final ChipVerificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.presenter.showNextInfo(fragment.myNumberCardView.getNextInfo());
  }
}
