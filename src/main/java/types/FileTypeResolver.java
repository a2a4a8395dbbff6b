package types;

/**
 * Maps an entry type to the case that opens it.
 */
public class FileTypeResolver {
    /** 1 (the parent entry) gives 0, 2 (a folder) gives 1, 3 (a file) gives 2, anything else -1. */
    public static int classify(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }
}
