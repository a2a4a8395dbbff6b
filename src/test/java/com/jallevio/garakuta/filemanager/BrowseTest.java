/*
 * Drives ActivityMain's file list on a fresh temporary external storage: sorting and navigation,
 * row icons and size texts, breadcrumbs, opening files, and scroll and page state across
 * recreation. setUp lays out the folder tree before any test launches the activity, and every
 * check reads the screen through AppHost or the private helpers here. Rows are read only after the
 * helpers force a measure and layout of the RecyclerView, and each key press or tap is followed by
 * idling the main looper, so work the app queues runs before the next assertion.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Rows expected inside a_dir: the parent entry first, then the folder, then the file, which is
     * the type order 1, 2, 3 that EntryComparator sorts by.
     */
    private static final List<String> IN_A_DIR = Arrays.asList("..", "sub", "x.txt");
    private File root;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own storage, so the listing at launch holds only what setUp and the
        // test itself write.
        root = AppHost.newStorage();
        File a = new File(root, "a_dir");
        // mkdirs creates a_dir and sub in one call; x.txt is written into a_dir afterwards.
        new File(a, "sub").mkdirs();
        AppHost.file(a, "x.txt", "x");
        new File(root, "empty").mkdir();
        AppHost.file(root, "notes.txt", "hello");
        AppHost.file(root, "b.pdf", "%PDF");
    }

    /**
     * Sends only the ACTION_DOWN of the back key, straight to the activity's onKeyDown, then idles
     * so whatever it queued has run before the caller asserts.
     */
    private static void back(ActivityMain main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    /**
     * AppHost.row lays the list out first, so the view holder for the position exists when it is
     * read.
     */
    private static String size(ActivityMain main, int position) {
        return ((TextView) AppHost.row(main, position).findViewById(R.id.textView_size)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, so icons compare
     * directly with R ids.
     */
    private static int icon(ActivityMain main, int position) {
        ImageView icon = AppHost.row(main, position).findViewById(R.id.imageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Sorted rows; tap folder enters, ".." and back go up; back at the root asks, Yes finishes. */
    @Test
    public void browse() {
        ActivityMain main = AppHost.launch().get();
        // Folders come before files and each group is alphabetical; the storage root has no ".."
        // row.
        assertEquals(Arrays.asList("a_dir", "empty", "b.pdf", "notes.txt"), AppHost.rowNames(main));
        AppHost.tapRow(main, 0);
        assertEquals(IN_A_DIR, AppHost.rowNames(main));
        // Entering a folder stores its path under LAST_DIRECTORY; LaunchTest relies on this key to
        // reopen the folder.
        assertEquals(new File(root, "a_dir").getPath(), PreferenceManager
                .getDefaultSharedPreferences(main).getString("LAST_DIRECTORY", null));
        // Row 0 is now "..", which leads back to the root, whose first row is a_dir again.
        AppHost.tapRow(main, 0);
        assertEquals("a_dir", AppHost.rowNames(main).get(0));
        // Enters a_dir once more so the back key can be checked going up exactly as ".." does.
        AppHost.tapRow(main, 0);
        back(main);
        assertEquals("a_dir", AppHost.rowNames(main).get(0));
        // Back at the root does not leave; it shows a question dialog, and its positive button
        // finishes the activity once the looper runs the click.
        back(main);
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(main.isFinishing());
    }

    /** Icons by type and extension, folder with content, and the size texts (rows as sorted). */
    @Test
    public void rowIconsAndSizes() throws Exception {
        // setLength gives big.zip 3 * 1024 * 1024 = 3145728 bytes without writing data; sorted,
        // the rows are a_dir, empty, b.pdf, big.zip, notes.txt.
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.zip"), "rw")) {
            big.setLength(3 * 1024 * 1024);
        }
        // Overwrites b.pdf with exactly 2048 bytes so its size text is a whole 2 KB.
        Files.write(new File(root, "b.pdf").toPath(), new byte[2048]);
        ActivityMain main = AppHost.launch().get();
        // a_dir holds entries and gets the folder-with-content icon, while the empty folder gets
        // the plain one; b.pdf's icon comes from its extension.
        assertEquals(R.mipmap.ic_folder_in, icon(main, 0));
        assertEquals(R.mipmap.ic_folder, icon(main, 1));
        assertEquals(R.drawable.ic_file_pdf, icon(main, 2));
        // A folder's size text counts its entries (sub and x.txt make 2); files show 2048 as "  2
        // KB", 3145728 as "  3 MB" and the 5-byte "hello" as "  5 Bytes", leading spaces included.
        assertEquals("2 files", size(main, 0));
        assertEquals("  2 KB", size(main, 2));
        assertEquals("  3 MB", size(main, 3));
        assertEquals("  5 Bytes", size(main, 4));
    }

    /** Lays the list out at 300 x 300 px. */
    private static int firstVisible(ActivityMain main) {
        RecyclerView list = AppHost.list(main);
        // A 300 px high list shows only a few rows, so scrolling to row 40 moves the first visible
        // row well away from 0.
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 300, 300);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** Returns the first visible row before entering a_dir (row 40). */
    private static int scrollAndEnter(ActivityMain main) {
        AppHost.list(main).scrollToPosition(40);
        int first = firstVisible(main);
        // Makes sure the list really scrolled, so a restored position can be told apart from the
        // top.
        assertTrue(first > 5);
        // Taps through the view holder because the list is already laid out at 300 x 300;
        // AppHost.row would relayout it at full height.
        AppHost.list(main).findViewHolderForAdapterPosition(40).itemView.performClick();
        AppHost.idle();
        return first;
    }

    /** Crumb, " > ", crumb, ... */
    private static ViewGroup crumbRow(ActivityMain main) {
        // The crumb row's children alternate crumb and separator, so crumbs sit at even indexes.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.breadcrumbs_view)).getChildAt(0);
    }

    private static List<String> crumbs(ActivityMain main) {
        ViewGroup row = crumbRow(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i += 2) {
            names.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Crumbs follow the path; tapping one goes to its folder. */
    @Test
    public void breadcrumbs() {
        ActivityMain main = AppHost.launch().get();
        // Enters a_dir, then row 1, which is sub because row 0 is "..".
        AppHost.tapRow(main, 0);
        AppHost.tapRow(main, 1);
        // The storage root shows as "/" rather than the name of its folder.
        assertEquals(Arrays.asList("/", "a_dir", "sub"), crumbs(main));
        back(main);
        assertEquals(Arrays.asList("/", "a_dir"), crumbs(main));
        AppHost.tapRow(main, 1);
        // Children are "/", " > ", "a_dir", " > ", "sub", so index 2 is the a_dir crumb; tapping
        // it lists a_dir and drops the crumbs after it.
        crumbRow(main).getChildAt(2).performClick(); // the "a_dir" crumb
        AppHost.idle();
        assertEquals(IN_A_DIR, AppHost.rowNames(main));
        assertEquals(Arrays.asList("/", "a_dir"), crumbs(main));
    }

    /** .txt to the text viewer and back; .pdf to ACTION_VIEW (content Uri); no app: error. */
    @Test
    public void openFiles() {
        ActivityMain main = AppHost.launch().get();
        // Row 3 is notes.txt; the viewer shows its text with a trailing newline although the file
        // holds none.
        AppHost.tapRow(main, 3);
        assertEquals(ActivityMain.Page.TEXT_VIEWER, main.currentPage);
        assertEquals("hello\n", main.textViewerFragment.editText.getText().toString());
        // Back leaves the viewer for the list page, still on the same folder.
        back(main);
        assertEquals(ActivityMain.Page.FILELIST, main.currentPage);
        assertEquals("notes.txt", AppHost.rowNames(main).get(3));
        // The PDF goes to another app through ACTION_VIEW with a MIME type from the extension and
        // a content Uri under the app's file provider authority.
        AppHost.tapRow(main, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals(main.getString(R.string.file_provider), intent.getData().getAuthority());
        // With checkActivities on, a start that no activity resolves fails, so the second tap on
        // the PDF shows the error dialog instead.
        shadowOf(main.getApplication()).checkActivities(true);
        AppHost.tapRow(main, 2);
        DialogFragment error = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(error.getDialog().isShowing());
    }

    /** Shift_JIS text is decoded; no or an unknown extension does nothing (rows 4, 5). */
    @Test
    public void openFileRules() throws Exception {
        String japanese = "日本語のテキストファイルです。文字コードを自動で判定して表示します。";
        // The text is repeated and stored as Shift_JIS so the detector has enough bytes to
        // recognise the charset.
        Files.write(new File(root, "sjis.txt").toPath(), (japanese + japanese).getBytes("Shift_JIS"));
        AppHost.file(root, "README", "r");
        AppHost.file(root, "odd.qqq", "q");
        ActivityMain main = AppHost.launch().get();
        // Rows 4 and 5 are odd.qqq and README because the files sort ignoring case after a_dir and
        // empty; neither opens a page or an activity.
        AppHost.tapRow(main, 4);
        AppHost.tapRow(main, 5);
        assertEquals(ActivityMain.Page.FILELIST, main.currentPage);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Row 6 is sjis.txt, whose bytes the viewer decodes with the detected charset.
        AppHost.tapRow(main, 6);
        assertEquals(japanese + japanese + "\n", main.textViewerFragment.editText.getText().toString());
    }

    /** Jobs 3 and 15: scroll position restored on the way up; page, folder, history survive recreation. */
    @Test
    public void scrollAndStateSurviveRecreation() {
        for (int i = 0; i < 40; i++) {
            // The folders "00" to "39" sort before a_dir, which pushes it to row 40.
            new File(root, String.format("%02d", i)).mkdir(); // a_dir is now row 40
        }
        ActivityController<ActivityMain> ctl = AppHost.launch();
        int first = scrollAndEnter(ctl.get());
        // A newly entered folder starts at the top, not at the parent's scroll position.
        assertEquals(0, firstVisible(ctl.get()));
        back(ctl.get());
        // Going up restores the first visible row kept in the scroll history for the parent.
        assertEquals(first, firstVisible(ctl.get()));
        AppHost.tapRow(ctl.get(), 40);
        // Row 2 inside a_dir is x.txt; recreation must bring back the text viewer page with its
        // content.
        AppHost.tapRow(ctl.get(), 2);
        ctl.recreate();
        AppHost.idle();
        assertEquals(ActivityMain.Page.TEXT_VIEWER, ctl.get().currentPage);
        assertEquals("x\n", ctl.get().textViewerFragment.editText.getText().toString());
        // After recreation, back still leads from the viewer to a_dir and then to the root.
        back(ctl.get());
        assertEquals(IN_A_DIR, AppHost.rowNames(ctl.get()));
        back(ctl.get());
        first = scrollAndEnter(ctl.get());
        // Recreates while inside a_dir, so restoring the scroll position afterwards needs the
        // history saved in the state bundle.
        ctl.recreate();
        AppHost.idle();
        assertEquals(IN_A_DIR, AppHost.rowNames(ctl.get()));
        back(ctl.get());
        assertEquals(first, firstVisible(ctl.get()));
    }
}
