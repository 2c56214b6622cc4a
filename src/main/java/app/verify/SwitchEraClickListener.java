package app.verify;

import android.view.View;

/**
 * The birthday step's era button: switches between the Japanese-era and the Western year display,
 * keeping the date the pickers show.
 */
public final class SwitchEraClickListener implements View.OnClickListener {
    public final InputAuthInfoDialogFragment fragment;

    public SwitchEraClickListener(InputAuthInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.useWareki = !fragment.useWareki;
        fragment.birthday = fragment.buildBirthday();
        fragment.syncBirthdayPickers();
    }
}
