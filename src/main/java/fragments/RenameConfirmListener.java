/*
 * Dialog OK handler that renames each selected entry to the name typed in the rename dialog,
 * keeping each file's extension. The first item gets the plain name and each later item a numbered
 * one, and each list entry is updated in place after its rename. If a target already exists, a
 * toast is shown and the loop stops at once, leaving earlier renames in place. Other rename
 * failures are reported by one toast after the loop. In both cases the selection is cleared and
 * the action mode is finished and dropped.
 */
package fragments;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.jallevio.garakuta.filemanager.FileListFragment;
import com.jallevio.garakuta.filemanager.R;

import app.dialog.RenameDialogFragment;

import util.PathUtils;

import model.FileItem;

import java.io.File;
import java.util.List;

public class RenameConfirmListener implements DialogInterface.OnClickListener {

    public final FileListFragment fileManager;
    public final List selectedPositions;
    public final RenameDialogFragment renameDialog;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        File src;
        String new_name;
        boolean success = true;
        FileItem fileItem;
        for (int i = 0; i < selectedPositions.size(); ++i) {
            // Selected positions index into the fragment's shown list; the cast unboxes each
            // stored Integer.
            fileItem = fileManager.entries.get((int) (selectedPositions.get(i)));
            src = new File(fileItem.path);
            String ext = PathUtils.getExtension(src.getName());
            // a folder or a file without an extension gets no dot
            String dotExt = (ext == null) ? "" : "." + ext;
            // the first file gets the entered name, the others a numbered one
            if (i == 0) {
                new_name = src.getParent() + "/" + renameDialog.editText.getText().toString()
                        + dotExt;
            } else {
                // For example, with the typed name "photo" and extension "jpg", item i=1 becomes
                // parent/photo(2).jpg, while item 0 became parent/photo.jpg.
                new_name = String.format("%s/%s(%d)%s", src.getParent(), renameDialog.editText.getText().toString(),
                        i + 1, dotExt);
            }

            String.format("onMenuRename::onOk new_name = %s", new_name);
            File dst = new File(new_name);
            // An existing target aborts the whole batch; later items are left unrenamed.
            if (dst.exists()) {
                Toast dupToast = Toast.makeText(fileManager.getActivity(), fileManager.getString(R.string.message_fail_same_file),
                        Toast.LENGTH_LONG);
                dupToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                dupToast.show();
                fileManager.fileAdapter.clearSelection(true);
                // Requires an active action mode; it is finished and cleared before returning.
                fileManager.actionMode.finish();
                fileManager.actionMode = null;
                return;
            }
            // When the source file no longer exists, the entry is still updated to the new name
            // and path without any rename.
            if (src.exists() ? src.renameTo(new File(new_name)) : true) {
                fileItem.name = dst.getName();
                fileItem.path = new_name;
                fileManager.fileAdapter.notifyItemChanged((int) selectedPositions.get(0));
            } else {
                success = false;
            }
        }
        // Failures are only flagged during the loop, so one toast covers any number of them.
        if (!success) {
            Toast dupToast = Toast.makeText(fileManager.getActivity(), fileManager.getString(R.string.message_fail_rename_file),
                    Toast.LENGTH_LONG);
            dupToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            dupToast.show();
        }
        fileManager.fileAdapter.clearSelection(true);
        // As in the duplicate case, this requires an active action mode.
        fileManager.actionMode.finish();
        fileManager.actionMode = null;

    }

    public RenameConfirmListener(FileListFragment fragment, List arg, RenameDialogFragment dialog) {
        this.fileManager = fragment;
        this.selectedPositions = arg;
        this.renameDialog = dialog;
    }
}
