/*
 * Checks that ActivityMain's file list shows a thumbnail for an image the media provider knows and
 * the PNG type icon for one it does not. The icon helper binds a row, waits up to ten seconds for
 * its holder's thumbnailTask, then idles so any posted work runs before the icon's bitmap is read.
 * The test then runs a ThumbnailLoader directly for a.png against the holder now showing b.png. It
 * checks that the late thumbnail does not replace b.png's type icon.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import device.media.MediaStoreStandIn;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest {
    private static Bitmap icon(ActivityMain activity, int position) throws Exception {
        // The row must be bound before findViewHolderForAdapterPosition can return its holder.
        AppHost.row(activity, position);
        FileListAdapter.FileViewHolder holder = (FileListAdapter.FileViewHolder)
                AppHost.list(activity).findViewHolderForAdapterPosition(position);
        // A task not done within ten seconds throws TimeoutException and fails the test instead of
        // hanging it.
        holder.thumbnailTask.get(10, TimeUnit.SECONDS);
        AppHost.idle();
        return ((BitmapDrawable) holder.icon.getDrawable()).getBitmap();
    }

    /** An image the media store knows gets its thumbnail; an unknown one keeps the type icon, also when a late thumbnail arrives. */
    @Test
    public void knownImageGetsThumbnail() throws Exception {
        File storage = AppHost.newStorage();
        File known = AppHost.png(storage, "a.png", 7, 5);
        AppHost.png(storage, "b.png", 7, 5);
        // Only a.png is registered with the provider under the "media" authority; b.png stays
        // unknown.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").add(known.getAbsolutePath());
        ActivityMain activity = AppHost.launch().get();
        // Position 0 holds a.png, whose icon must match the decoded file pixel for pixel.
        assertTrue(icon(activity, 0).sameAs(BitmapFactory.decodeFile(known.getPath())));
        Bitmap type = ((BitmapDrawable) activity.getDrawable(R.drawable.ic_file_png)).getBitmap();
        assertTrue(icon(activity, 1).sameAs(type));
        // a.png's thumbnail arrives after its row was rebound to b.png: b.png keeps its type icon
        FileListAdapter.FileViewHolder rebound = (FileListAdapter.FileViewHolder)
                AppHost.list(activity).findViewHolderForAdapterPosition(1);
        // Runs synchronously on the test thread with a.png's path but the holder bound to b.png.
        new ThumbnailLoader(activity.fileListFragment.fileAdapter, known.getAbsolutePath(), rebound).run();
        AppHost.idle();
        assertTrue(((BitmapDrawable) rebound.icon.getDrawable()).getBitmap().sameAs(type));
    }
}
