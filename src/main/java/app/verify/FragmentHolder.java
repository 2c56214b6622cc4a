package app.verify;

import androidx.fragment.app.Fragment;

/**
 * Plain holder for the QR code type a fragment asks for, the fragment and the callback the
 * scanned value goes to; all fields are final.
 */
public final class FragmentHolder {
    public final QrCodeType type;
    public final Fragment fragment;
    public final StringCallback navigator;

    public FragmentHolder(QrCodeType type, Fragment fragment, StringCallback navigator) {
        this.type = type;
        this.fragment = fragment;
        this.navigator = navigator;
    }
}
