/*
 * Dialog click handler that starts a delete. It disables the host activity's layout on the calling
 * thread, then runs a mode-0 DeleteFilesTask on a new background thread, which later posts the
 * mode that re-enables the layout.
 */
package fragments;

import android.content.DialogInterface;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.FileListFragment;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final FileListFragment fileManager;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // delete selected files in background
        ((ActivityMain) fileManager.host).setLayoutDisabled(true);
        new Thread(new DeleteFilesTask(this, 0)).start();
    }

    public DeleteConfirmListener(FileListFragment fragment) {
        this.fileManager = fragment;
    }
}
