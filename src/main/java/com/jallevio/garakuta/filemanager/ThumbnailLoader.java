/*
 * Loads a media-store micro thumbnail for one image or video file and places it in a list row's
 * icon. run finds the file's media-store ID by matching its path against the _data column of the
 * video or image table picked by MIME type, fetches the thumbnail for that ID, then posts it to
 * the UI thread, where it is applied only if the holder still shows the same path.
 */
package com.jallevio.garakuta.filemanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import util.PathUtils;

/**
 * 画像・動画のサムネイルを読み込み、アイコンに表示する
 */
public class ThumbnailLoader implements Runnable
{
    public final FileListAdapter adapter;
    public final FileListAdapter.FileViewHolder holder;
    public final String path;


    public ThumbnailLoader(FileListAdapter adapter, String path, FileListAdapter.FileViewHolder holder)
    {
        this.adapter= adapter;
        this.path= path;
        this.holder= holder;
    }

    @Override
    public void run()
    {
        final ContentResolver contentResolver= adapter.fragment.getContentResolver();

        BitmapFactory.Options options= new BitmapFactory.Options();
        // A sample size of 1 asks for no further downscaling of the already small micro thumbnail.
        options.inSampleSize = 1;

        // メディアストア上のIDを取得する
        long id= -1L;
        ContentResolver cr = adapter.fragment.getContentResolver();
        // The ID stays -1 when the path has no extension, the extension has no known MIME type,
        // the type is neither video nor image, or no media-store row has this exact path.
        String ext = PathUtils.getExtension(path);
        if(ext != null)
        {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            if(type != null)
            {
                if(type.startsWith("video/"))
                {
                    // The selection compares the stored _data path with path exactly, and only the
                    // first matching row's _id is used.
                    Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
                            new String[]{path}, null);
                    if(cursor.moveToFirst())
                    {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                    cursor.close();
                }
                else if(type.startsWith("image/"))
                {
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
                            new String[]{path}, null);
                    if(cursor.moveToFirst())
                    {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                    cursor.close();
                }
            }
        }

        // The thumbnail kind follows the same MIME test as the lookup above, so the ID is used
        // with the table it came from.
        if(id >= 0L)
        {
            Bitmap bitmap = null;

            String extString = PathUtils.getExtension(this.path);
            if(extString != null)
            {
                MimeTypeMap mtm = MimeTypeMap.getSingleton();
                String mimeType = mtm.getMimeTypeFromExtension(extString.toLowerCase());
                if(mimeType != null)
                {
                    if(mimeType.startsWith("video/"))
                    {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                    }
                    else if(mimeType.startsWith("image/"))
                    {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
                    }
                }
            }

            if(bitmap != null)
            {
                final Bitmap thumbnail= bitmap;
                // Posting through runOnUiThread keeps the view change on the UI thread whichever
                // thread runs this loader.
                adapter.fragment.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // the holder may have been rebound to another file since the load began
                        int position = holder.getAdapterPosition();
                        // NO_POSITION covers a row that was removed or is not laid out, and the
                        // path comparison detects a row rebound to another file.
                        if(position != RecyclerView.NO_POSITION && path.equals(adapter.items.get(position).path))
                        holder.icon.setImageBitmap(thumbnail);
                    }
                });
            }
        }
    }
}
