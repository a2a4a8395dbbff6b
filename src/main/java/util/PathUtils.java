package util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PathUtils {
    /** Format of the date shown on each row. Used on the UI thread only. */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    /**
     * Returns the text after the last dot of the file name (the last part of a path), or null when
     * the name has no dot.
     */
    public static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return (dot == -1) ? null : name.substring(dot + 1);
    }
}
