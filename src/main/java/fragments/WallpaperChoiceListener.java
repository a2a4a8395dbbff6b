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
        // item 0 picks an image; any other item turns the wallpaper off
        if (id == 0) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, fragment.B(R.string.label_explain_wallpaper));
            // throws before any launch bookkeeping is queued
            if (fragment.t == null) {
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            }
            // launch the chooser through the fragment manager, keeping the request code
            FragmentManager fragmentManager = fragment.s();
            if (fragmentManager.w == null) {
                Objects.requireNonNull(fragmentManager.q);
                throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
            }
            // the entry is queued before the chooser starts, so it is already there when a result
            // comes back
            FragmentManager.LaunchedFragmentInfo launchedInfo = new FragmentManager.LaunchedFragmentInfo(fragment.f, 45585);
            fragmentManager.z.addLast(launchedInfo);
            fragmentManager.w.a(chooser);

        } else { // disable wallpaper
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.g());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("use_wallpaper", false);
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // redraw below already sees false
            editor.apply();
            // redraw
            if (fragment.host != null) ((ActivityMain) fragment.host).handleAction(1, null);
        }
    }

    public WallpaperChoiceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
