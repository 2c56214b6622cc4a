/*
 * Returns the first fragment in the dialog's parent FragmentManager whose class is the given type
 * or a subtype, or null when none matches.
 */
package app.verify;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class ChipFragmentFinder {
    public static Fragment findFragment(androidx.fragment.app.DialogFragment host, Class cls) {
        for (Fragment fragment : (List<Fragment>) host.getParentFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped.
            if (fragment != null && cls.isAssignableFrom(fragment.getClass())) {
                return fragment;
            }
        }
        return null;
    }
}
