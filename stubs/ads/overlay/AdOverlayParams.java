// Stands in for the ad SDK's overlay parameters: the fields, written as a safe-parcel for AdParamsCreator.
package ads.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelUtils;

/**
 * What an ad overlay is to launch, passed as a safe-parcel: each field is written with its id
 * (2 to 11), and {@link AdParamsCreator} reads it back.
 */
public final class AdOverlayParams implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AdParamsCreator();

    /** Field id 2. */
    public final String action;
    /** Field id 3. */
    public final String url;
    /** Field id 4. */
    public final String mimeType;
    /** Field id 5. */
    public final String packageName;
    /** Field id 6. */
    public final String className;
    /** Field id 7. */
    public final String flags;
    /** Field id 8. */
    public final String extras;
    /** Field id 9. */
    public final Intent intent;
    /** Field id 10. */
    public final IBinder listener;
    /** Field id 11. */
    public final boolean allowed;

    public AdOverlayParams(String action, String url, String mimeType, String packageName, String className,
            String flags, String extras, Intent intent, IBinder listener, boolean allowed) {
        this.action = action;
        this.url = url;
        this.mimeType = mimeType;
        this.packageName = packageName;
        this.className = className;
        this.flags = flags;
        this.extras = extras;
        this.intent = intent;
        this.listener = listener;
        this.allowed = allowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int writeFlags) {
        int object = beginField(out, ParcelUtils.OBJECT_HEADER);
        String[] strings = {action, url, mimeType, packageName, className, flags, extras};
        for (int i = 0; i < strings.length; i++) {
            int start = beginField(out, i + 2);
            out.writeString(strings[i]);
            endField(out, start);
        }
        // a null intent is written as an empty field, which reads back as null
        int start = beginField(out, 9);
        if (intent != null) {
            intent.writeToParcel(out, writeFlags);
        }
        endField(out, start);
        start = beginField(out, 10);
        out.writeStrongBinder(listener);
        endField(out, start);
        start = beginField(out, 11);
        out.writeInt(allowed ? 1 : 0);
        endField(out, start);
        endField(out, object);
    }

    /**
     * Writes a header for id with the size to follow, and returns where the field's data starts.
     */
    public static int beginField(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /**
     * Fills in the size of the field whose data started at start.
     */
    public static void endField(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
