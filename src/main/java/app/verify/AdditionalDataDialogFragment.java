/*
 * An error dialog that takes its ErrorType and an optional server title and message from its
 * arguments, and on retry hands control back to the host fragment that implements Callback3.
 * onAttach must find that host before onRetry can run.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The auto capture screen's error screen: the ErrorType named under "name", with the server's
 * code and message (additional_data_title/message) when it gave them. Closing it ends the screen
 * (the host's Callback3.onComplete).
 */
public class AdditionalDataDialogFragment extends ErrorDialogFragment {
    public static int dialogId = 0;
    public ErrorType errorType;
    public Callback3 listener;

    @Override
    public final String getDialogTag() {
        return "document.common.ui.AdditionalDataDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach when no Callback3 fragment is found, so the listener is set before
        // onRetry uses it.
        Fragment fragment = ChipFragmentFinder.findFragment(this, Callback3.class);
        if (!(fragment instanceof Callback3)) {
            throw new IllegalArgumentException("not implementation: document.common.ui.AdditionalDataDialogFragment");
        }
        this.listener = (Callback3) fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when "name" is absent, so the arguments must carry a valid ErrorType constant name.
            this.errorType = ErrorType.valueOf(arguments.getString("name"));
            title = arguments.getString("additional_data_title");
            message = arguments.getString("additional_data_message");
            // Without arguments, errorType stays null and no resource ids are set.
            titleRes = errorType.titleRes;
            messageRes = errorType.messageRes;
        }
    }

    @Override
    public final void onRetry() {
        this.listener.onComplete();
    }
}
