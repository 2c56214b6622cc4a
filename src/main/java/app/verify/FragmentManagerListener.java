package app.verify;

import androidx.fragment.app.FragmentManager;

/**
 * Listener that is handed a FragmentManager to work with.
 */
public interface FragmentManagerListener extends BaseListener {
    void onFragmentManager(FragmentManager fragmentManager);
}
