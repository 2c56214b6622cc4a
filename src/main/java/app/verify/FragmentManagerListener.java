package app.verify;

import androidx.fragment.app.FragmentManager;

/**
 * Action (ChipEventMarker) that is handed a FragmentManager to work with.
 */
public interface FragmentManagerListener extends ChipEventMarker {
    void onFragmentManager(FragmentManager fragmentManager);
}
