/*
 * Exercises the settings page of ActivityMain under Robolectric with native graphics. The tests
 * cover opening it from the menu, the theme dialog and the app restart it starts, the wallpaper
 * chooser fed a document-picker result, and the licence dialog. Each test starts from fresh
 * storage through openSettings. The helpers tap views, find dialog fragments by tag and click list
 * items. Each helper calls AppHost.idle after its action, so posted work has run before the
 * assertions read views or preferences.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.theme.ThemeDialogFragment;
import app.theme.ThemeOption;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private static ActivityMain openSettings() throws Exception {
        // Fresh storage first, so the theme and wallpaper settings start at their defaults (the
        // Green theme).
        AppHost.newStorage();
        ActivityMain activity = AppHost.launch().get();
        shadowOf(activity).clickMenuItem(R.id.page_settings);
        AppHost.idle();
        return activity;
    }

    private static void tap(ActivityMain activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    private static ListView dialogList(ActivityMain activity, String tag) {
        // The theme dialog is found under its class name and the wallpaper dialog under "tag";
        // either must already be showing.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return ((AlertDialog) f.getDialog()).getListView();
    }

    private static void pick(ListView list, int position) {
        // Clicks by position alone, with no item view and the position passed as the id.
        list.performItemClick(null, position, position);
        AppHost.idle();
    }

    /** The menu opens the settings page with the theme's name; back returns to the list. */
    @Test
    public void settingsPageShowsThemeAndBackReturns() throws Exception {
        ActivityMain activity = openSettings();
        // Green is the default theme's name.
        assertEquals("Green", ((TextView) activity.findViewById(R.id.textview_theme)).getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
        assertTrue(activity.fileListFragment.isVisible());
        // A null result means the settings views left the hierarchy, not just that they were
        // hidden.
        assertNull(activity.findViewById(R.id.textview_theme));
    }

    /** Jobs 11 and 15: the theme dialog restarts the app on the settings page in the picked theme, kept later and over a rotation. */
    @Test
    public void pickingThemeRestartsInIt() throws Exception {
        ActivityMain activity = openSettings();
        tap(activity, R.id.preference_theme);
        ListView list = dialogList(activity, ThemeDialogFragment.class.getName());
        // Nine themes are offered, and the current Green one is checked at index 3.
        assertEquals(9, list.getCount());
        assertEquals(3, list.getCheckedItemPosition());
        // Picking the theme already in use starts nothing.
        pick(list, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Index 5 is Blue, as the restarted activity's theme shows below.
        pick(list, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only these two flags are compared: the restart replaces the task instead of stacking a
        // second activity on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Starting ActivityMain from the captured intent plays the restart; it opens straight on
        // the settings page in Blue.
        ActivityController<ActivityMain> ctl = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        ActivityMain restarted = ctl.get();
        AppHost.idle();
        assertEquals(R.style.AppTheme_Blue, restarted.getThemeResId());
        assertEquals("Blue", ((TextView) restarted.findViewById(R.id.textview_theme)).getText().toString());
        // Back to the list first, so the recreate below shows whether the settings page would come
        // back.
        restarted.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
        ctl.recreate(); // a rotation keeps the list, not the page the restart asked for
        AppHost.idle();
        assertEquals(ActivityMain.Page.FILELIST, ctl.get().currentPage);
        assertNull(ctl.get().findViewById(R.id.textview_theme));
        // A new launch still uses Blue, so the pick was stored and not just held in the restart
        // intent.
        assertEquals(ThemeOption.BLUE, AppHost.launch().get().theme);
        ThemeDialogFragment bare = new ThemeDialogFragment(); // no current theme: any pick restarts
        bare.show(activity.getSupportFragmentManager(), "bare");
        AppHost.idle();
        // With no current theme, picking index 0 restarts and passes that theme as the
        // KEY_ARG_CURRENT_THEME extra.
        pick(dialogList(activity, "bare"), 0);
        assertEquals(ThemeOption.getThemes().get(0), shadowOf(activity).getNextStartedActivity().getSerializableExtra("KEY_ARG_CURRENT_THEME"));
    }

    /** A picked image becomes the wallpaper; "none" turns it off. */
    @Test
    public void wallpaperFromFileAndNone() throws Exception {
        ActivityMain activity = openSettings();
        tap(activity, R.id.preference_wallpaper);
        // Item 0 of the wallpaper dialog picks an image from a file.
        pick(dialogList(activity, "tag"), 0);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent wraps the document picker in EXTRA_INTENT.
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File png = AppHost.png(Files.createTempDirectory("pick").toFile(), "w.png", 40, 30);
        // Delivers the picker's answer for the started intent: RESULT_OK with a 40 by 30 PNG's
        // file URI.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHost.idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_wallpaper", false));
        // The picked image is copied byte for byte to files/wallpaper.
        assertArrayEquals(Files.readAllBytes(png.toPath()),
                Files.readAllBytes(new File(activity.getFilesDir(), "wallpaper").toPath()));
        View view = activity.findViewById(R.id.image_wallpaper);
        assertEquals(View.VISIBLE, view.getVisibility());
        // A width of 40 shows the picked image was decoded at its own size.
        assertEquals(40, ((BitmapDrawable) activity.wallpaperView.getDrawable()).getBitmap().getWidth());

        tap(activity, R.id.preference_wallpaper);
        // Item 1 is the "none" choice.
        pick(dialogList(activity, "tag"), 1);
        // The default passed is true, so this holds only if false was really stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_wallpaper", true));
        assertEquals(View.GONE, view.getVisibility());
    }

    /** The licence dialog's WebView names the five libraries. */
    @Test
    public void licenceNoticesNameAllLibraries() throws Exception {
        ActivityMain activity = openSettings();
        tap(activity, R.id.information_license);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // The HTML handed to loadDataWithBaseURL, which the WebView was last given.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        for (String name : new String[]{"Android-Material-Themes-Demo", "Android Support Library",
                "LicensesDialog", "Android-RateThisApp", "BreadcrumbsView"}) {
            // The name is the failure message, so a failing run says which library is missing.
            assertTrue(name, html.contains(name));
        }
    }
}

