package com.jallevio.garakuta.filemanager;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface FileListItem {
}
