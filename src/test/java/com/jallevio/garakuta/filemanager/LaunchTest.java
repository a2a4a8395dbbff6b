/*
 * Checks what ActivityMain does at launch: the theme, toolbar, the storage root's listing, the ad
 * banner request and ads initialisation, keeping the theme and last folder in shared preferences,
 * and the all-files access flow. setUp gives each test a fresh storage holding the folder docs
 * with in.txt and the file a.txt. Each launch reads back what earlier launches in the same test
 * stored.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.theme.ThemeOption;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        root = AppHost.newStorage();
        File docs = new File(root, "docs");
        docs.mkdir();
        AppHost.file(docs, "in.txt", "b");
        AppHost.file(root, "a.txt", "a");
    }

    /** GREEN theme, toolbar, the storage list, a banner request, ads initialised. */
    @Test
    public void launchShowsStorage() {
        // Clears the static flag so the assertion shows that this launch set it.
        MobileAds.initialized = false;
        ActivityMain main = AppHost.launch().get();
        assertEquals(ThemeOption.GREEN, main.theme);
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        assertEquals(Arrays.asList("docs", "a.txt"), AppHost.rowNames(main));
        assertNotNull(((AdView) main.findViewById(R.id.adView)).getLastRequest());
        assertTrue(MobileAds.initialized);
    }

    /** The extras' theme is kept for later launches; LAST_DIRECTORY reopens while it exists. */
    @Test
    public void themeAndLastDirectoryRules() {
        // A theme in the intent extras wins on this launch and is stored, because the later plain
        // launch still gets BLUE.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class,
                AppHost.launcherIntent().putExtra("KEY_ARG_CURRENT_THEME", ThemeOption.BLUE)).setup().get();
        assertEquals(ThemeOption.BLUE, main.theme);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("LAST_DIRECTORY", new File(root, "docs").getPath()).commit();
        main = AppHost.launch().get();
        assertEquals(ThemeOption.BLUE, main.theme);
        // LAST_DIRECTORY pointing at docs reopens that folder, which has a ".." row because it is
        // below the root.
        assertEquals(Arrays.asList("..", "in.txt"), AppHost.rowNames(main));
        // A folder that no longer exists falls back to the storage root, and a stored theme value
        // of 1 gives GREEN.
        prefs.edit().putString("LAST_DIRECTORY", new File(root, "gone").getPath()).putInt("current_theme", 1).commit();
        main = AppHost.launch().get();
        assertEquals(ThemeOption.GREEN, main.theme);
        assertEquals(Arrays.asList("docs", "a.txt"), AppHost.rowNames(main));
    }

    /** No all-files access opens its settings; refusals toast; rootPath listed if readable. */
    @Test
    public void storageAccess() {
        AppHost.setStorageManager(false);
        ActivityMain main = AppHost.launch().get();
        // Without all-files access the launch opens that permission's settings screen and lists
        // nothing.
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION",
                shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Collections.emptyList(), AppHost.rowNames(main));
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Results follow the order of perms: with read refused the read toast shows and the list
        // stays empty.
        main.fileListFragment.onRequestPermissionsResult(1000, perms, new int[] {-1, 0}); // -1 refused
        AppHost.idle();
        assertEquals(main.getString(R.string.message_not_permit_read_storage), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), AppHost.rowNames(main));
        // With only write refused the write toast shows, yet the root is listed because read was
        // granted.
        main.fileListFragment.onRequestPermissionsResult(1000, perms, new int[] {0, -1});
        AppHost.idle();
        assertEquals(main.getString(R.string.message_not_permit_write_storage), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("docs", "a.txt"), AppHost.rowNames(main));
    }
}
