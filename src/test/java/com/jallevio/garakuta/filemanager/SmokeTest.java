package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() throws Exception {
        File root = Files.createTempDirectory("ext").toFile();
        new File(root, "A").mkdir();
        new File(root, "b.txt").createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.addExternalDir(root.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityMain a = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.list_file);
        System.out.println("storage " + Environment.getExternalStorageDirectory() + " items " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
