/*
 * Error dialog built from an ErrorType. newInstance stores the type's name, title and message in
 * the fragment arguments, and onCreate restores them into the inherited title, message and
 * resource fields. onAttach resolves a CompletionListener, which the retry action reports to. The
 * arguments must come from newInstance, because the type is rebuilt with ErrorType.valueOf from
 * the stored name.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ChipFatalDialog extends ErrorDialogFragment {
    public ErrorType errorType;
    public CompletionListener listener;

    public static ChipFatalDialog newInstance(ErrorType type) {
        Bundle b = new Bundle();
        b.putString("name", type.name());
        b.putString("additional_data_title", type.title);
        b.putString("additional_data_message", type.message);
        ChipFatalDialog f = new ChipFatalDialog();
        f.setArguments(b);
        return f;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with IllegalArgumentException when ChipFragmentFinder yields no
        // CompletionListener, so the host must implement it.
        Fragment fragment = ChipFragmentFinder.findFragment(this, CompletionListener.class);
        if (fragment instanceof CompletionListener) {
            this.listener = (CompletionListener) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: document.chip.common.ui.ChipFatalDialogFragment");
        }
    }

    @Override
    public final String getDialogTag() {
        return "document.chip.common.ui.ChipFatalDialogFragment";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.errorType = ErrorType.valueOf(arguments.getString("name"));
            title = arguments.getString("additional_data_title");
            message = arguments.getString("additional_data_message");
            ErrorType type = this.errorType;
            titleRes = type.titleRes;
            messageRes = type.messageRes;
        }
    }

    @Override
    public final void onRetry() {
        // Retry only reports completion to the listener.
        this.listener.onDone();
    }
}
