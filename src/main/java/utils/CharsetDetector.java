package utils;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.IOException;

public class CharsetDetector {
    /**
     * Returns the name of the charset detected for the file, or UTF-8 when none is detected.
     */
    public static String detectCharset(String path) throws IOException {
        String charset = UniversalDetector.detectCharset(new File(path));
        return (charset == null) ? "UTF-8" : charset;
    }
}
