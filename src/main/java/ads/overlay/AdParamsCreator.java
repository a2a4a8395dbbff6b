/*
 * Rebuilds an AdOverlayParams from a parcel written as tagged fields. It reads where this object's
 * data ends, then loops over field headers and stores each value by its field id. Once the loop
 * reaches that end, it builds the params object from whatever was found. Any field missing from
 * the parcel stays null, or false for the flag.
 */
package ads.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelUtils;

public final class AdParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop below keeps reading headers while the parcel position is before this end
        // position.
        int e = ParcelUtils.readObjectEnd(parcel);
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string6 = null;
        String string7 = null;
        String string8 = null;
        Intent intent = null;
        IBinder binder = null;
        boolean b = false;
        while (parcel.dataPosition() < e) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header hold the field id, and the full header goes to the
            // reader. For example, a header whose low half is 9 is read as an Intent through
            // Intent.CREATOR.
            switch (0xFFFF & readInt) {
                case 2:
                    string2 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 3:
                    string3 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 4:
                    string4 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 5:
                    string5 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 6:
                    string6 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 7:
                    string7 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 8:
                    string8 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 9:
                    intent = ParcelUtils.readParcelable(parcel, readInt, Intent.CREATOR);
                    break;
                case 10:
                    binder = ParcelUtils.readBinder(parcel, readInt);
                    break;
                case 11:
                    b = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel carrying extra
                    // fields still parses.
                    ParcelUtils.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks the final position against the recorded end before the object is built.
        ParcelUtils.checkEnd(parcel, e);
        return new AdOverlayParams(string2, string3, string4, string5, string6, string7, string8, intent, binder, b);
    }

    @Override
    public final Object[] newArray(int n) {
        // Returns a typed array, so callers get AdOverlayParams[] rather than Object[].
        return new AdOverlayParams[n];
    }
}
