package enums;

/**
 * Maps a host action code to the case that handles it.
 */
public class EnumUnboxing {
    /** 1 (reload the wallpaper) gives 0, 2 (open in the text viewer) gives 1, anything else -1. */
    public static int ordinal(int action) {
        switch (action) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }
}
