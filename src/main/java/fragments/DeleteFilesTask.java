/*
 * Runnable whose mode picks one of three steps of a delete. Mode 0 runs on a background thread: it
 * reads the selected positions, deletes each file recursively, and posts progress text and
 * per-item list removals to the UI thread. It then posts a mode-1 task and a mode-2 task to the UI
 * thread. Mode 1 shows an error dialog, and any other mode re-enables the layout and ends the
 * action mode. The background copy of the list and the UI-thread list must lose the same items in
 * the same order, so that shifted positions match in both.
 */
package fragments;

import android.view.ActionMode;

import androidx.fragment.app.FragmentManager;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.R;

import app.dialog.MessageDialogFragment;

import model.FileItem;

import java.io.File;
import java.util.ArrayList;

public final class DeleteFilesTask implements Runnable {

    public final DeleteConfirmListener listener;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // delete selected files in background
                ArrayList<Integer> itemToDeletePositions = (ArrayList<Integer>) listener.fileManager.fileAdapter.getSelectedPositions();
                listener.fileManager.requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.fileManager.fileAdapter.clearSelection(false);
                    }
                });
                // this thread works on its own copy; each removal is applied to the shown list on the UI thread
                ArrayList<FileItem> entries = new ArrayList<>(listener.fileManager.entries);
                boolean errorOccersAtLeastOnce = false;
                // number of entries removed so far; later positions shift down by this amount
                int possitions = 0;
                for (int i = 0; i < itemToDeletePositions.size(); ++i) {
                    // Total number of selected items, shown as the right-hand side of the progress
                    // text.
                    int num = itemToDeletePositions.size();
                    // progress text update
                    listener.fileManager.requireActivity().runOnUiThread(new ProgressTextUpdater(listener, i, num));
                    // Shifting by the removal count is correct only when the selected positions
                    // come in ascending order. For example, with selections [2, 5], once item 2 is
                    // removed the old item 5 sits at 5 - 1 = 4.
                    int target = itemToDeletePositions.get(i) - possitions;
                    FileItem fileItem = entries.get(target);
                    // entries of type 1 are not deleted
                    if (fileItem.type != 1) {
                        File targetFile = new File(fileItem.path);
                        // A file that no longer exists counts as a failure, just like a failed
                        // recursive delete.
                        if (targetFile.exists() &&
                                listener.fileManager.deleteRecursively(targetFile)) {
                            entries.remove(itemToDeletePositions.get(i) - possitions);
                            // The shifted position is stored back into the shared list, so the
                            // UI-thread notifier removes the same index from the shown list.
                            itemToDeletePositions.set(i, itemToDeletePositions.get(i) - possitions);
                            listener.fileManager.requireActivity().runOnUiThread(new ItemInsertedNotifier(listener, itemToDeletePositions, i));
                            ++possitions;
                        } else {
                            errorOccersAtLeastOnce = true;
                        }
                    }
                }
                // show an error dialog if any deletion failed
                if (errorOccersAtLeastOnce) {
                    // Posted before the mode-2 task, so the UI thread runs the error dialog first.
                    listener.fileManager.requireActivity().runOnUiThread(new DeleteFilesTask(listener, 1));
                }
                // all operation have been done, exit from actionMode
                listener.fileManager.requireActivity().runOnUiThread(new DeleteFilesTask(listener, 2));
                break;

            // Runs on the UI thread. The dialog is shown only while the fragment still has a
            // fragment manager; otherwise the error goes unreported.
            case 1:
                MessageDialogFragment dialogFragment = new MessageDialogFragment();
                dialogFragment.title = listener.fileManager.getString(R.string.dialog_title_error);
                dialogFragment.message = listener.fileManager.getString(R.string.message_error_delete_file);
                FragmentManager fragmentManager = listener.fileManager.getFragmentManager();
                if (fragmentManager != null) {
                    dialogFragment.show(fragmentManager, "");
                }
                break;
            // Final step for mode 2 or any unknown mode. It undoes the layout disabling done by
            // DeleteConfirmListener and ends the selection action mode.
            default:
                ((ActivityMain) listener.fileManager.host).setLayoutDisabled(false);
                ActionMode actionMode = listener.fileManager.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                    // Cleared so that later code sees no active action mode.
                    listener.fileManager.actionMode = null;
                }
                break;
        }
    }

    /**
     * arg selects the step: 0 runs the delete loop, 1 shows the error dialog, and any other value
     * finishes up.
     */
    public DeleteFilesTask(DeleteConfirmListener listener, int arg) {
        mode = arg;
        this.listener = listener;
    }
}
