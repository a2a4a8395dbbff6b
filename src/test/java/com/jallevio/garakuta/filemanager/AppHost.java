package com.jallevio.garakuta.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part for the tests: external storage on a temporary folder, and the launcher's start. */
public final class AppHost {
    private AppHost() {
    }

    /** Makes a new folder the device's external storage, with all-files access granted. */
    public static File newStorage() throws IOException {
        return useStorage(Files.createTempDirectory("storage").toFile());
    }

    /** Makes dir the device's external storage, with all-files access granted, on a device where the app was just installed. */
    public static File useStorage(File dir) throws IOException {
        dir = dir.getCanonicalFile();
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.addExternalDir(dir.getAbsolutePath());
        setStorageManager(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        return dir;
    }

    /** Grants or takes back all-files access, as the user does on the system settings screen. */
    public static void setStorageManager(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static File file(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** Writes a red w x h PNG (needs native graphics). */
    public static File png(File dir, String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), ActivityMain.class.getName());
    }

    /** Starts ActivityMain as the launcher does and lets it settle. */
    public static ActivityController<ActivityMain> launch() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, launcherIntent()).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView list(ActivityMain activity) {
        return activity.findViewById(R.id.list_file);
    }

    /** The names shown on the rows, top to bottom. */
    public static List<String> rowNames(ActivityMain activity) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_FileName)).getText().toString());
        }
        return names;
    }

    /** The row view at an adapter position. */
    public static View row(ActivityMain activity, int position) {
        rowNames(activity);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(ActivityMain activity, int position) {
        row(activity, position).performClick();
        idle();
    }
}
