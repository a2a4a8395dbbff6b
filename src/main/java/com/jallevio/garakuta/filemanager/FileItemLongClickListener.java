/*
 * Starts the file list's edit mode on a long press, reaching the fragment through the adapter's
 * loader field.
 */
package com.jallevio.garakuta.filemanager;

import android.view.View;

/**
 *  アイテムが長押しされたときのイベントリスナ
 */
public class FileItemLongClickListener implements View.OnLongClickListener
{
    public final FileListAdapter owner;

    public FileItemLongClickListener(final FileListAdapter owner, int position)
    {
        this.owner= owner;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // 編集モードを開始する
        if(owner.loader != null)
        {
            ((FileListFragment)owner.loader).startEditMode();
        }

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
