/*
 * Exercises the file list's edit mode through FileListFragment: starting it by long press or the
 * Edit menu, toggling selections, deleting on a background thread and renaming a selection. start
 * writes a fresh storage in which each name not ending in a slash becomes a file whose content is
 * its own name, then launches the activity. Dialogs are looked up by fragment tag and answered
 * through their AlertDialog buttons. Deletion is awaited by joining the thread that runs
 * fragments.DeleteFilesTask and then idling the main looper, so the rows change only once the UI
 * thread runs what that thread posted.
 */
package com.jallevio.garakuta.filemanager;

import static com.jallevio.garakuta.filemanager.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.RenameDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
    private ActivityMain activity;
    private FileListFragment list;
    private File storage;

    private void start(String... names) throws Exception {
        storage = newStorage();
        for (String name : names) {
            // Parent folders are made first so nested names such as dir/x/y.txt can be written.
            new File(storage, name).getParentFile().mkdirs();
            if (!name.endsWith("/")) file(storage, name, name);
        }
        activity = launch().get();
        list = activity.fileListFragment;
    }

    private void edit(int... rows) {
        // The long press is sent only while no action mode is open, so a second call keeps the
        // mode and its selection and just adds taps.
        if (list.actionMode == null) {
            // The long press starts the mode without selecting the pressed row, which is why a
            // bare edit() leaves nothing selected.
            row(activity, 0).findViewById(R.id.layout_list).performLongClick();
            idle();
        }
        for (int r : rows) tapRow(activity, r);
    }

    private void menu(int id) {
        // performIdentifierAction returns true only when the menu handled the item; idling then
        // runs what the item started.
        assertTrue(list.actionMode.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private Dialog dialog(String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private String message(String tag) {
        return ((TextView) dialog(tag).findViewById(android.R.id.message)).getText().toString();
    }

    private void press(String tag, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog(tag)).getButton(button).performClick();
    }

    private List<String> onDisk() {
        String[] names = storage.list();
        // File.list gives no set order, so names are sorted before comparing.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** Presses Yes on the delete question and runs only its click. */
    private void yes() {
        press("tag", DialogInterface.BUTTON_POSITIVE);
        // Runs just the click's task and not the whole queue, so the disabled layout can be seen
        // before the delete thread's posts run.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** Waits for the delete thread, then runs what it posted. */
    private void awaitDelete() throws InterruptedException {
        joinDelete();
        idle();
        assertNull(list.actionMode);
    }

    /** Waits for the delete thread alone. */
    private void joinDelete() throws InterruptedException {
        // Finds the delete thread by scanning every live thread's stack for a frame of
        // fragments.DeleteFilesTask and waits up to 10 s for it; a thread that has already ended
        // is simply not found.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().equals("fragments.DeleteFilesTask")) e.getKey().join(10000);
            }
        }
    }

    /** Long press or menu Edit starts the edit mode; taps toggle selection; closing clears it. */
    @Test
    public void editMode() throws Exception {
        start("sub/a.txt", "sub/b.txt");
        // Enters sub, whose rows are "..", a.txt and b.txt.
        tapRow(activity, 0);
        row(activity, 1).findViewById(R.id.layout_list).performLongClick();
        String title = activity.getString(R.string.fragment_list_title_edit);
        assertEquals(title, list.actionMode.getTitle());
        assertNotEquals(title, activity.toolbar.getTitle());
        // The action mode's title is set at once, but the toolbar takes it only after 300 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(title, activity.toolbar.getTitle());
        // In edit mode taps toggle selection instead of navigating: the ".." row is never selected
        // and the folder stays sub, row 1 is selected, and row 2 is tapped twice so it ends
        // unselected.
        tapRow(activity, 0);
        tapRow(activity, 1);
        tapRow(activity, 2);
        tapRow(activity, 2);
        assertEquals(Arrays.asList(1), list.fileAdapter.getSelectedPositions());
        assertTrue(row(activity, 1).isSelected());
        assertTrue(list.currentPath.endsWith("sub"));
        // Closing the action mode clears both the adapter's selection and the rows' selected
        // state.
        list.actionMode.finish();
        idle();
        assertNull(list.actionMode);
        assertEquals(0, list.fileAdapter.getSelectedPositions().size());
        assertFalse(row(activity, 1).isSelected());
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        idle();
        assertNotNull(list.actionMode);
    }

    /** Nothing selected gives a message; Yes deletes files and a full folder with progress over a disabled layout. */
    @Test
    public void delete() throws Exception {
        start("a.txt", "b.txt", "c.txt", "dir/x/y.txt");
        edit();
        menu(R.id.menu_delete);
        assertEquals(activity.getString(R.string.message_not_selected_file), message("tag"));
        press("tag", DialogInterface.BUTTON_POSITIVE);
        idle();
        // Rows are dir, a.txt, b.txt and c.txt, so this selects the folder with its nested file
        // plus a.txt and c.txt, leaving b.txt.
        edit(0, 1, 3);
        menu(R.id.menu_delete);
        yes();
        View disable = activity.findViewById(R.id.layout_disable);
        assertEquals(View.VISIBLE, disable.getVisibility());
        joinDelete();
        list(activity).requestLayout();
        assertEquals(Arrays.asList("dir", "a.txt", "b.txt", "c.txt"), rowNames(activity)); // rows change only as the UI thread runs the posts
        awaitDelete();
        assertEquals(View.GONE, disable.getVisibility());
        // Once the three deletions end, the progress text reads "2 / 3" and the nested folder is
        // gone from disk along with its content.
        assertEquals("2 / 3", activity.messageView.getText().toString());
        assertEquals(Arrays.asList("b.txt"), rowNames(activity));
        assertEquals(Arrays.asList("b.txt"), onDisk());
    }

    /** An entry whose file is gone cannot be deleted: error dialog, its row stays. */
    @Test
    public void deleteError() throws Exception {
        start("a.txt", "b.txt");
        edit(0, 1);
        // Removes a.txt behind the list's back, so its row still exists but deleting it fails
        // while b.txt goes.
        new File(storage, "a.txt").delete();
        menu(R.id.menu_delete);
        yes();
        awaitDelete();
        assertEquals(activity.getString(R.string.message_error_delete_file), message(""));
        assertEquals(Arrays.asList("a.txt"), rowNames(activity));
    }

    /** Nothing selected gives a message; three .jpg files become photo.jpg, photo(2).jpg, photo(3).jpg. */
    @Test
    public void rename() throws Exception {
        start("a.jpg", "b.jpg", "c.jpg");
        edit();
        menu(R.id.menu_rename);
        assertEquals(activity.getString(R.string.message_not_rename_file), message("tag"));
        press("tag", DialogInterface.BUTTON_POSITIVE);
        edit(0, 1, 2);
        menu(R.id.menu_rename);
        // The dialog is prefilled with the first selected name without its extension.
        assertEquals("a", renameTo("photo"));
        assertNull(list.actionMode);
        // Each file keeps its extension and names after the first get "(2)", "(3)"; on disk "("
        // sorts before ".", so photo.jpg comes last.
        assertEquals(Arrays.asList("photo.jpg", "photo(2).jpg", "photo(3).jpg"), rowNames(activity));
        assertEquals(Arrays.asList("photo(2).jpg", "photo(3).jpg", "photo.jpg"), onDisk());
    }

    /** A folder and a file without extension get no ".null"; an existing target stops with a toast; a failed rename toasts. */
    @Test
    public void renameRules() throws Exception {
        start("dir/in.txt", "m", "p.txt", "q.txt", "x(3).txt");
        // Selects dir, m, p.txt and q.txt; dir becomes x and m becomes x(2), but p.txt would
        // become the existing x(3).txt, so renaming stops there with a toast and p.txt and q.txt
        // keep their names.
        edit(0, 1, 2, 3);
        menu(R.id.menu_rename);
        renameTo("x");
        assertEquals(activity.getString(R.string.message_fail_same_file), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("x", "x(2)", "p.txt", "q.txt", "x(3).txt"), rowNames(activity));
        assertEquals(Arrays.asList("p.txt", "q.txt", "x", "x(2)", "x(3).txt"), onDisk());
        // The renamed folder keeps its content.
        assertTrue(new File(storage, "x/in.txt").isFile());
        // Row 2 is still p.txt; renaming it into a folder that does not exist fails and leaves the
        // file in place.
        edit(2);
        menu(R.id.menu_rename);
        renameTo("no/such");
        assertEquals(activity.getString(R.string.message_fail_rename_file), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "p.txt").isFile());
    }

    /** Types a name into the open rename dialog, presses OK and returns the prefilled name. */
    private String renameTo(String name) {
        RenameDialogFragment dlg = (RenameDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_rename");
        // Read before it is overwritten, so callers can check what the dialog proposed.
        String prefilled = dlg.editText.getText().toString();
        dlg.editText.setText(name);
        press("dialog_rename", DialogInterface.BUTTON_POSITIVE);
        idle();
        return prefilled;
    }
}
