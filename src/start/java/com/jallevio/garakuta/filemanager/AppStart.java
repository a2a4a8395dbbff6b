package com.jallevio.garakuta.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.MimeTypeMap;

import device.media.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import util.PathUtils;

/**
 * The start: runs ActivityMain in Robolectric, Android's stand-in host here, as the launcher starts
 * it (the tests' AppHost plays the host). The folder named by -Dstorage is the device's external
 * storage, with all-files access granted as the device's user would, and its images and videos
 * are in the media store stand-in as a media scanner would put them. A picture of the screen is written to target/screen.png. Not a test: the
 * test run leaves it out (README: "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        File storage = AppHost.useStorage(new File(System.getProperty("storage", ".")));
        scan(Robolectric.setupContentProvider(MediaStoreStandIn.class, "media"), storage);

        ActivityMain activity = AppHost.launch().get();
        Thread.sleep(1000);
        AppHost.idle();

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** Adds the images and videos under dir to the media store. */
    private static void scan(MediaStoreStandIn media, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String ext = PathUtils.getExtension(file.getName());
            String type = (ext == null) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            if (file.isDirectory()) {
                scan(media, file);
            } else if (type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
                media.add(file.getAbsolutePath());
            }
        }
    }
}
