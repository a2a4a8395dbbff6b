package model;

import java.util.Comparator;

/**
 * Orders the list: the parent entry first, then folders, then files, each group by name.
 */
public class EntryComparator implements Comparator<FileItem> {
    @Override
    public int compare(FileItem a, FileItem b) {
        if (a.type != b.type) {
            return Integer.compare(a.type, b.type);
        }
        return a.name.compareToIgnoreCase(b.name);
    }
}
