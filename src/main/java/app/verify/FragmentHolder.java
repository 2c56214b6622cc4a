package app.verify;

import androidx.fragment.app.Fragment;

/**
 * Plain holder for a host activity, a fragment and a navigator callback; all fields are final.
 */
public final class FragmentHolder {
    public final HostActivity host;
    public final Fragment fragment;
    public final StringCallback navigator;

    public FragmentHolder(HostActivity host, Fragment fragment, StringCallback navigator) {
        this.host = host;
        this.fragment = fragment;
        this.navigator = navigator;
    }
}
