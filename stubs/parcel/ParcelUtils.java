// Replacement for Play services' safe-parcel reader (no registry serves it): reads headers and fields.
package parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads safe-parcel data: an object header, then fields each led by a header int whose low 16 bits
 * are the field id and high 16 bits its size in bytes (0xFFFF: the size follows as the next int).
 */
public final class ParcelUtils {

    /**
     * Field id of the header that starts an object.
     */
    public static final int OBJECT_HEADER = 20293;

    private ParcelUtils() {
    }

    /**
     * Reads the object header and returns the parcel position where the object ends.
     */
    public static int readObjectEnd(Parcel p) {
        int header = p.readInt();
        int size = readSize(p, header);
        int start = p.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header), p);
        }
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, p);
        }
        return end;
    }

    /**
     * Returns the size of the field led by header, reading it from the parcel when it follows.
     */
    private static int readSize(Parcel p, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return header >>> 16;
        }
        return p.readInt();
    }

    public static String readString(Parcel p, int header) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = p.readString();
        p.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(p);
        p.setDataPosition(start + size);
        return value;
    }

    public static IBinder readBinder(Parcel p, int header) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = p.readStrongBinder();
        p.setDataPosition(start + size);
        return value;
    }

    /**
     * Reads a boolean field, which is one int of 4 bytes.
     */
    public static boolean readBoolean(Parcel p, int header) {
        int size = readSize(p, header);
        if (size != 4) {
            throw new ParseException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
        return p.readInt() != 0;
    }

    /**
     * Moves past a field that is not read.
     */
    public static void skipField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    /**
     * Throws unless the parcel is exactly at the object's end.
     */
    public static void checkEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread past the end of the object, end=" + end, p);
        }
    }

    /**
     * Thrown when a parcel does not hold the expected safe-parcel data.
     */
    public static class ParseException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public ParseException(String message, Parcel p) {
            super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
        }
    }
}
