package model;

import java.io.Serializable;

/**
 * One entry of the file list. The scroll history keeps entries too, using only path,
 * firstVisible and offset; it is Serializable because the history is saved in the state bundle.
 */
public class FileItem implements Serializable {
    /** 1: the parent entry "..", 2: a folder, 3: a file */
    public int type;
    public String name;
    public String path;
    /** bytes for a file, the number of entries for a folder */
    public long size;
    public long lastModified;
    /** true for a folder that holds at least one entry */
    public Boolean hasChildren = Boolean.FALSE;

    /** first visible row and its offset, for the scroll history */
    public int firstVisible;
    public int offset;
}
