/*
 * Parcelable creator that scans a parcel's headers up to the end position that b_2.x returns and
 * wraps the resulting bundle in a ParcelBundle. newArray supplies arrays typed as ParcelBundle.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import a2.b_2;

public final class BundleParcelCreator implements Parcelable.Creator
{
    // Reads field 2 as the bundle and skips any other field.
    public final Object createFromParcel(final Parcel parcel) {
        final int end = b_2.x(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            final int header = b_2.q(parcel);
            if (b_2.k(header) != 2) {
                b_2.w(parcel, header);
            }
            else {
                // If the id 2 appears twice, the later bundle wins. If it never appears,
                // ParcelBundle is built with null.
                bundle = b_2.a(parcel, header);
            }
        }
        b_2.j(parcel, end);
        return new ParcelBundle(bundle);
    }
    
    public final Object[] newArray(final int size) {
        return new ParcelBundle[size];
    }
}
