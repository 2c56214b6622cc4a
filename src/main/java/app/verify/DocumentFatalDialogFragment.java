/*
 * Error dialog that resolves its text from an ErrorType and sends a retry to a Callback3 ancestor.
 * onAttach finds the listener and onCreate reads the arguments, and the fragment lifecycle runs
 * onAttach before onCreate. The arguments hold the ErrorType name plus an optional title and
 * message. The title and message resource ids are then copied from that ErrorType.
 */
package app.verify;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class DocumentFatalDialogFragment extends ErrorDialogFragment {
    public static final int DEFAULT_REQUEST_CODE = 0;
    public ErrorType errorType;
    public Callback3 listener;

    @Override
    public final void onRetry() {
        this.listener.onComplete();
    }

    @Override
    public final String getDialogTag() {
        return "document.common.ui.DocumentFatalDialogFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // An ancestor implementing Callback3 is required; without one, attach throws
        // IllegalArgumentException.
        Fragment parent = ChipFragmentFinder.findFragment(this, Callback3.class);
        if (parent instanceof Callback3) {
            this.listener = (Callback3) parent;
            return;
        }
        throw new IllegalArgumentException("not implementation: document.common.ui.DocumentFatalDialogFragment");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        // Without arguments, errorType, the text and the resource ids are all left unset.
        if (bundle != null) {
            // valueOf throws IllegalArgumentException if "name" is not an ErrorType constant, and
            // NullPointerException if the key is missing.
            this.errorType = ErrorType.valueOf(bundle.getString("name"));
            title = bundle.getString("additional_data_title");
            message = bundle.getString("additional_data_message");
            ErrorType type = this.errorType;
            titleRes = type.titleRes;
            messageRes = type.messageRes;
        }
    }
}
