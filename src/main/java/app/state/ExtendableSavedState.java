/*
 * Saved view state that stores a map from string keys to Bundles in addition to its parent state.
 * writeToParcel writes this map after whatever the parent writes, as a count, then a key array,
 * then a Bundle array. The private Parcel constructor reads these three pieces back in that order
 * and rebuilds the map. CREATOR supports both plain unparcelling and unparcelling with a class
 * loader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.collection.IndexedArrayMap;
import app.view.SavedStateBase;

public class ExtendableSavedState extends SavedStateBase {
    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            // The plain path passes a null class loader to the shared constructor.
            return new ExtendableSavedState(parcel, null);
        }
    };
    /**
     * Entries are written by index, so keys[i] and bundles[i] always belong to the same entry.
     */
    public final IndexedArrayMap<String, Bundle> states;

    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        int size = this.states.size();
        // The count comes before the arrays because the reader uses it to size its key array; for
        // example, two entries write 2, then both keys, then both bundles.
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new IndexedArrayMap<>();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count read here sizes both arrays and presizes the map; an empty state reads 0 and
        // builds an empty map.
        String[] keys = new String[in.readInt()];
        in.readStringArray(keys);
        Bundle[] bundles = new Bundle[keys.length];
        in.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new IndexedArrayMap<>(keys.length);
        for (int i = 0; i < keys.length; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }
}
