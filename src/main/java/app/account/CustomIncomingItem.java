/*
 * Holds an immutable value made of a mode string, start and end times as longs, and three inbound
 * strings, and carries it across Android Parcels. writeToParcel writes the six fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must always
 * change together. CREATOR is the hook Android uses to rebuild single instances and arrays from a
 * Parcel. equals, hashCode and toString all cover the same six fields, so two items with equal
 * fields behave as one value.
 */
package app.account;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomIncomingItem implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when unparcelling; the null argument
     * only selects the public constructor of the creator.
     */
    public static final CustomIncomingItemCreator CREATOR = new CustomIncomingItemCreator(null);

    private final String mode;
    private final long startTime;
    private final long endTime;
    private final String dayInbound;
    private final String outInbound;
    private final String withinInbound;

    /**
     * The four string arguments must be non-null, and Intrinsics throws if any is null; the two
     * longs have no range or ordering check, so endTime may be less than startTime.
     */
    public CustomIncomingItem(String mode, long startTime, long endTime,
                               String dayInbound, String outInbound, String withinInbound) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(dayInbound, "dayInbound");
        Intrinsics.checkNotNullParameter(outInbound, "outInbound");
        Intrinsics.checkNotNullParameter(withinInbound, "withinInbound");
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dayInbound = dayInbound;
        this.outInbound = outInbound;
        this.withinInbound = withinInbound;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string falls back to
     * "day" for mode and to "0" for each inbound value, so a rebuilt item never holds null; for
     * example, a parcel whose mode string is null yields mode "day".
     */
    public CustomIncomingItem(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String modeValue = parcel.readString();
        if (modeValue == null) {
            modeValue = "day";
        }
        this.mode = modeValue;
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        String dayValue = parcel.readString();
        if (dayValue == null) {
            dayValue = "0";
        }
        this.dayInbound = dayValue;
        String outValue = parcel.readString();
        if (outValue == null) {
            outValue = "0";
        }
        this.outInbound = outValue;
        String withinValue = parcel.readString();
        if (withinValue == null) {
            withinValue = "0";
        }
        this.withinInbound = withinValue;
    }

    public final String getDayInbound() {
        return dayInbound;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final String getMode() {
        return mode;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public final String getOutInbound() {
        return outInbound;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomIncomingItem)) {
            return false;
        }
        CustomIncomingItem customIncomingItem = (CustomIncomingItem) obj;
        // Longs are compared with == and strings by value through Intrinsics.areEqual; all six
        // fields must match for the result to be true.
        if (Intrinsics.areEqual(this.mode, customIncomingItem.mode) && this.startTime == customIncomingItem.startTime && this.endTime == customIncomingItem.endTime && Intrinsics.areEqual(this.dayInbound, customIncomingItem.dayInbound) && Intrinsics.areEqual(this.outInbound, customIncomingItem.outInbound) && Intrinsics.areEqual(this.withinInbound, customIncomingItem.withinInbound)) {
            return true;
        }
        return false;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getWithinInbound() {
        return withinInbound;
    }

    public int hashCode() {
        // Folds the same six fields that equals compares using the usual multiplier of 31, so
        // equal items always get equal hashes; no field can be null because one constructor
        // rejects null and the other replaces it.
        return (((((((((this.mode.hashCode() * 31) + Long.hashCode(this.startTime)) * 31) + Long.hashCode(this.endTime)) * 31) + this.dayInbound.hashCode()) * 31) + this.outInbound.hashCode()) * 31) + this.withinInbound.hashCode();
    }

    public String toString() {
        return "CustomIncomingItem(mode=" + this.mode + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", dayInbound=" + this.dayInbound + ", outInbound=" + this.outInbound + ", withinInbound=" + this.withinInbound + ')';
    }

    /**
     * The write order is mode, startTime, endTime, dayInbound, outInbound, withinInbound, matching
     * the Parcel constructor; the flags argument is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.mode);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.dayInbound);
        parcel.writeString(this.outInbound);
        parcel.writeString(this.withinInbound);
    }

    /**
     * Raw Parcelable.Creator whose methods are declared to return Object, but they actually
     * produce CustomIncomingItem instances and arrays.
     */
    public static final class CustomIncomingItemCreator implements Parcelable.Creator {
        public CustomIncomingItemCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new CustomIncomingItem(parcel);
        }

        /**
         * Every element of the new array starts as null.
         */
        public Object[] newArray(int size) {
            return new CustomIncomingItem[size];
        }

        private CustomIncomingItemCreator() {
        }
    }
}
