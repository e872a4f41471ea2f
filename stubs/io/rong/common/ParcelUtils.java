// Stand-in for RongCloud's ParcelUtils (not served): nullable strings in a Parcel.
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Writes a presence flag, then the string when present. */
    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) {
            out.writeString(value);
        }
    }

    /** Reads what {@link #writeToParcel(Parcel, String)} wrote. */
    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
