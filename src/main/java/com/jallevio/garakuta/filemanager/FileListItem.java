package com.jallevio.garakuta.filemanager;

/**
 * The host of the pages: the fragments hand it actions (see EnumUnboxing.ordinal for the codes).
 */
public interface FileListItem {
    void handleAction(int action, Object arg);
}
