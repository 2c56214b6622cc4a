/*
 * Links itself to a host on attach, then fills its title and message from the arguments on create.
 * onRetry relies on the host found in onAttach, so it must not run before attach.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The terms screen's error dialog: the ErrorType's title and text, or the error's own when it
 * carried them. Its button ends the screen with the recorded error.
 */
public class TermsOfUseErrorDialog extends ErrorDialogFragment {
    public Marker7 host;

    @Override
    public final String getDialogTag() {
        return "termsofuse.ui.TermsOfUseErrorDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment candidate = ChipFragmentFinder.findFragment(this, Marker7.class);
        if (!(candidate instanceof Marker7)) {
            // The host must implement Marker7, so a dialog shown elsewhere fails at attach.
            throw new IllegalArgumentException("not implementation: termsofuse.ui.TermsOfUseErrorDialogFragment");
        }
        host = (Marker7) candidate;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing or unknown "name" makes valueOf throw, so the launcher must pass an
            // ErrorType constant's name.
            ErrorType type = ErrorType.valueOf(args.getString("name"));
            titleRes = type.titleRes;
            messageRes = type.messageRes;
            title = args.getString("additional_data_title");
            message = args.getString("additional_data_message");
        }
    }

    @Override
    public final void onRetry() {
        ((TermsOfUseFragment) host).presenter.onAgreeSuccess();
    }
}
