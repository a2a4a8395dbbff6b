/*
 * Handles the choice made in the wallpaper dialog. Item 0 opens an image document picker through a
 * chooser, and its result comes back to the settings fragment under request code 45585. Any other
 * item turns the use_wallpaper preference off and asks the host activity to redraw through action
 * 1. The redraw is skipped when the fragment has no host.
 */
package fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.R;

import java.util.Objects;

public class WallpaperChoiceListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        String.format("onClick_PreferenceWallpaper::onClick id=%d", id);
        if (id == 0) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, fragment.getString(R.string.label_explain_wallpaper));
            // launch the chooser through the fragment manager, keeping the request code
            fragment.startActivityForResult(chooser, 45585);

        } else { // disable wallpaper
            // Uses the activity's default preferences, so the change is seen by any code that
            // reads the same default file.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("use_wallpaper", false);
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a redraw that reads it right away sees false.
            editor.apply();
            // redraw
            if (fragment.host != null) ((ActivityMain) fragment.host).handleAction(1, null);
        }
    }

    public WallpaperChoiceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
