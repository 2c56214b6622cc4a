/*
 * Error dialog for a MultiWindowState. newInstance stores the state's name in the arguments, and
 * onCreate restores it with valueOf and takes the title and message resource ids from it. onRetry
 * sends the state to the ResultCallback8 found in onAttach. Keeping only the name in the arguments
 * lets the state be rebuilt when the fragment is recreated.
 */
package app.verify;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class MultiWindowErrorDialogFragment extends ErrorDialogFragment {
    public MultiWindowState errorType;
    public ResultCallback8 listener;

    @Override
    public final String getDialogTag() {
        return "common.ui.MultiWindowErrorDialogFragment";
    }

    public static MultiWindowErrorDialogFragment newInstance(MultiWindowState state) {
        Bundle bundle = new Bundle();
        bundle.putString("name", state.name());
        MultiWindowErrorDialogFragment multiWindowErrorDialogFragment = new MultiWindowErrorDialogFragment();
        multiWindowErrorDialogFragment.setArguments(bundle);
        return multiWindowErrorDialogFragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onAttach throws unless the fragment found is a ResultCallback8, so the host must
        // implement that interface before this dialog is shown.
        Fragment findFragment = ChipFragmentFinder.findFragment(this, ResultCallback8.class);

        if (!(findFragment instanceof ResultCallback8)) {
            throw new IllegalArgumentException("not implementation: common.ui.MultiWindowErrorDialogFragment");
        } else {
            listener = (ResultCallback8) findFragment;
        }
    }

    @Override
    public final void onRetry() {
        listener.onResult(errorType);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, errorType stays null and onRetry passes null to the listener.
        if (arguments != null) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a missing one.
            MultiWindowState valueOf = MultiWindowState.valueOf(arguments.getString("name"));
            errorType = valueOf;
            titleRes = valueOf.primaryTextRes;
            messageRes = valueOf.secondaryTextRes;
        }
    }
}
