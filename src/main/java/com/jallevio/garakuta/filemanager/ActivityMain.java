/*
 * Hosts the file manager's single screen. onCreate takes a theme from the launching intent or from
 * saved preferences and applies it before inflating the layout, then reuses fragments found by tag
 * or builds new ones. showPage swaps the file list, settings and text viewer into one content
 * container and records the page, which onSaveInstanceState and onRestoreInstanceState carry
 * across recreation. onResume shows a requested page or falls back to the file list, the back key
 * moves between pages, and updateWallpaper reloads a stored background image scaled to the
 * display.
 */
package com.jallevio.garakuta.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;

import enums.EnumUnboxing;

import fragments.SettingsFragment;
import fragments.TextViewerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.FileItem;

import app.theme.ThemeOption;

public class ActivityMain extends AppCompatActivity implements FileListItem
{
    /** フラグメントを指定 **/
    public enum Page
    { FILELIST, PREFERENCE, TEXT_VIEWER, NONE}

    public static final int DEFAULT_CODE = 0;

    /** Screen orientation, read by the theme dialog. */
    public static int orientation;

    /**
     * 起動後表示するpage
     *
     * {@link #Page} 参照
     *
     * @see #showPage(Page)
     * @see #Page
     */
    public Page pendingPage= Page.NONE;

    /**
     * 現在表示しているページ
     *
     * {@link #Page} 参照
     *
     * @see #showPage(Page)
     * @see #Page
     */
    public Page currentPage= Page.NONE;

    /** 現在のテーマ **/
    public ThemeOption theme;

    /** ファイルリストを表示する **/
    public FileListFragment fileListFragment;

    /** ユーザ設定を表示するフラグメント **/
    public SettingsFragment preferenceFragment;

    /** テキスト表示 **/
    public TextViewerFragment textViewerFragment;

    /** 壁紙 **/
    public Bitmap wallpaper;
    public ImageView wallpaperView;

    public ConstraintLayout disableLayout;
    public TextView messageView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // テーマを決定する
        Bundle args= getIntent().getExtras();
        // With no extras, pendingPage keeps its NONE default and the theme is resolved from
        // preferences below.
        if(args == null)
        {
            theme= null;
        }
        else
        {
            // A theme passed in the intent takes precedence and is also written to preferences, so
            // later launches without extras start with it.
            theme= (ThemeOption)args.getSerializable("KEY_ARG_CURRENT_THEME");

            // 既定のテーマを保存する
            if(theme != null)
            {
                int styleRes = theme.styleRes;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor= sp.edit();
                editor.putInt("current_theme", styleRes);
                editor.apply();
            }
            // The requested page is only stored here; onResume shows it once the activity is about
            // to become visible.
            pendingPage= (Page)args.getSerializable("KEY_ARG_PAGE");
        }

        // テーマ指定がない場合は、既定の値を呼び出す
        if(theme == null)
        {
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this);
            // The saved style resource is compared with each known ThemeOption, and a value
            // matching none of them falls through to GREEN.
            int styleRes= sp.getInt("current_theme", R.style.AppTheme_Green);
            List<ThemeOption> allTheme= ThemeOption.getThemes();
            for(int i=0; i<allTheme.size(); i++)
            {
                if(allTheme.get(i).styleRes == styleRes)
                {
                    theme= allTheme.get(i);
                    break;
                }
            }

            if(theme==null) theme= ThemeOption.GREEN;
        }
        // setTheme has to run before setContentView, because only views inflated after it pick up
        // the theme's attributes.
        setTheme( theme.styleRes);

        setContentView(R.layout.activity_main);

        wallpaperView= findViewById(R.id.image_wallpaper);

        toolbar = findViewById(R.id.activity_home_toolbar);
        getDelegate().setSupportActionBar(toolbar);

        disableLayout= findViewById(R.id.layout_disable);
        ProgressBar progressBar= findViewById(R.id.progressBar);
        messageView= findViewById(R.id.text_message);

        FragmentManager fm= getSupportFragmentManager();
        // After recreation the fragment manager still holds its fragments under these tags, which
        // must match the tags given in showPage; only the missing ones are built fresh below.
        fileListFragment = (FileListFragment)fm.findFragmentByTag("FRAGMENT_FILE_LIST");
        preferenceFragment= (SettingsFragment)fm.findFragmentByTag("FRAGMENT_PREFERENCE");
        textViewerFragment= (TextViewerFragment)fm.findFragmentByTag("FRAGMENT_TEXT_VIEWER");

        if(fileListFragment==null)
        {
            fileListFragment= new FileListFragment();
            // A new file list is rooted at the external storage directory and reports back to this
            // activity through host.
            fileListFragment.rootPath= Environment.getExternalStorageDirectory().getAbsolutePath();
            ArrayList<FileItem> fileItems= fileListFragment.entries;
            if(fileItems != null)
            {
                fileItems.clear();
            }
            fileListFragment.currentPath= "";
            fileListFragment.host= this;

            // アプリ終了時の場所を復元する
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this);
            // The saved LAST_DIRECTORY is reopened only if it still exists and is a directory;
            // otherwise the list keeps its starting path.
            String lastPath= sp.getString("LAST_DIRECTORY", null);
            if(lastPath != null)
            {
                File file= new File(lastPath);
                if(file.exists() && file.isDirectory())
                {
                    fileListFragment.currentPath= lastPath;
                }
            }
        }

        if(preferenceFragment==null)
        {
            preferenceFragment= new SettingsFragment();
            preferenceFragment.host= this;
        }

        if(textViewerFragment==null)
        {
            textViewerFragment= new TextViewerFragment();
        }

        Context context= getApplicationContext();
        MobileAds.initialize(context);

        // The wallpaper is loaded once here, then again whenever handleAction receives action 0.
        updateWallpaper();

        return;
    }

    /**
     * Maps the action code through EnumUnboxing.ordinal: 0 reloads the wallpaper, 1 opens arg in
     * the text viewer, and any other value is ignored.
     */
    public void handleAction(int action, Object arg)
    {
        int type= EnumUnboxing.ordinal(action);
        switch(type)
        {
            case 0:
            {
                // 壁紙を更新する
                updateWallpaper();
            }
            break;

            case 1:
            {
                // テキストビューアで表示する
                FileItem fileInfo = (FileItem)arg;
                // For action 1, arg must be a FileItem; its path is set on the viewer before
                // showPage so the fragment already has it when attached.
                textViewerFragment.filePath= fileInfo.path;
                showPage(Page.TEXT_VIEWER);
            }
            break;
        }
    }

    /**
     * 壁紙を読み込む
     */
    public void updateWallpaper()
    {
        try
        {
            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(ActivityMain.this);
            Boolean useWallpaper= sp.getBoolean("use_wallpaper", false);
            boolean success= false;
            // With the option off nothing is decoded, success stays false and the view is hidden
            // below.
            if(useWallpaper)
            {
                // 端末のサイズを取得する
                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                Display disp = wm.getDefaultDisplay();
                Point sizeDisp = new Point();
                disp.getRealSize(sizeDisp);

                String path= this.getFilesDir() + "/wallpaper";

                int targetLongSide = sizeDisp.x;
                int targetShortSide = sizeDisp.y;

                // サイズの情報を得る
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Decoding with inJustDecodeBounds reads only the image size, so a large file is
                // measured without allocating its pixels; a missing or unreadable file reports a
                // width of -1, the full decode then returns null and the wallpaper is hidden.
                BitmapFactory.decodeFile(path, options);
                int w = options.outWidth;
                int h = options.outHeight;
                Bitmap bitmap;
                // An image smaller than the display in either dimension is decoded at full size
                // with default options.
                if(w < targetLongSide || h < targetShortSide)
                {
                    bitmap = BitmapFactory.decodeFile(path);
                }
                else
                {
                    int originalLongSide;
                    // 幅と高さの縮小倍率が大きい方を基準にする
                    float rateW = (float)targetLongSide / w;
                    float rateH = (float)targetShortSide / h;
                    // For a 1080x1920 display and a 4000x3000 image, rateW is 0.27 and rateH 0.64,
                    // so the height side is chosen and compared against 1920.
                    if (rateW > rateH)
                    {
                        originalLongSide = w;
                    }
                    else
                    {
                        originalLongSide = h;
                        targetLongSide = targetShortSide;
                    }

                    // 基準サイズから縮小率を求める
                    int scale = 1;
                    int pivot = originalLongSide;
                    // The loop finds the smallest power of two that brings the chosen side to the
                    // target or below, and the halving steps back one power so the decoded side
                    // stays at or above it: 8000 against 1920 passes 4000, 2000, 1000 and ends at
                    // scale 4 with a side of 2000, while 3000 against 1920 ends at scale 1.
                    while (pivot > targetLongSide)
                    {
                        scale *= 2;
                        pivot = originalLongSide / scale;
                    }
                    if (scale != 1) scale /= 2;

                    // サンプリングサイズを設定して decode
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    // RGB_565 stores two bytes per pixel instead of four, halving the memory of
                    // the downsampled wallpaper.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeFile(path, options);
                }

                // A null bitmap or missing view leaves success false, so the view is hidden below
                // instead.
                if(bitmap != null && this.wallpaperView != null)
                {
                    // 前回の壁紙を解放する
                    if(wallpaper != null)
                    {
                        // The view is cleared before recycle so it never draws the recycled
                        // bitmap.
                        wallpaperView.setImageBitmap(null);

                        wallpaper.recycle();
                        wallpaper= null;
                        System.gc();
                    }

                    wallpaperView.setImageBitmap(bitmap);
                    wallpaperView.setVisibility(View.VISIBLE);
                    // Keeping the shown bitmap in wallpaper lets the next call recycle it.
                    wallpaper= bitmap;
                    success= true;
                }
            }

            if(!success)
            {
                if(this.wallpaperView != null)
                {
                    this.wallpaperView.setVisibility(View.GONE);
                }

                // TODO:
                //  リソース使用量が高そうなrecycleとgcは上の領域で実施されているが、
                //  背景OFFにするとこちらでしか動作しないため注意
            }
        }
        catch(Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * 現在表示するフラグメントを変更する
     *
     * 同じフラグメントを表示しようとした場合は何も処理をせず、
     * それ以外の場合は表示するフラグメントに置き換える。
     *
     * @param page 表示するフラグメント
     *
     * @see FragmentManager
     * @see Page
     * @see #currentPage カレントページ
     */
    public void showPage(Page page)
    {
        currentPage.toString();
        page.toString();

        // Returning early for the page already shown avoids replacing a fragment with itself and
        // replaying its animation.
        if (this.currentPage.equals(page))
        {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (page)
        {
            case FILELIST:
            {
                // No animation is set while nothing is shown yet, so the first page appears
                // directly; the file list slides in from the left, the other pages from the right.
                if (this.currentPage != Page.NONE)
                {
                    ft.setCustomAnimations(R.anim.in_left, R.anim.out_right);
                }

                ft.replace(R.id.content, this.fileListFragment,
                   "FRAGMENT_FILE_LIST");

                toolbar.setVisibility(View.VISIBLE);

                break;
            }

            case PREFERENCE:
            {
                if (this.currentPage != Page.NONE)
                {
                    ft.setCustomAnimations(R.anim.in_right, R.anim.out_left);
                }

                ft.replace(R.id.content, this.preferenceFragment,
                   "FRAGMENT_PREFERENCE");

                toolbar.setVisibility(View.VISIBLE);
                break;
            }

            case TEXT_VIEWER:
            {
                if (this.currentPage != Page.NONE)
                {
                    ft.setCustomAnimations(R.anim.in_right, R.anim.out_left);
                }

                ft.replace(R.id.content, this.textViewerFragment,
                   "FRAGMENT_TEXT_VIEWER");

                toolbar.setVisibility(View.VISIBLE);
                break;
            }

            // For NONE nothing is replaced, yet currentPage still becomes NONE and the empty
            // transaction is committed.
            default:
            {
                // Nop
            }
        }

        // onSaveInstanceState stores this value, so it must reflect the fragment just placed.
        this.currentPage = page;
        ft.commit();
    }

    /**
     * 表示していたページを復元する
     * @param savedInstanceState 保存された状態
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        try
        {

            // onRestoreInstanceState runs before onResume, so the restored page stops onResume
            // from showing the file list again over the fragment the manager restored, and
            // clearing pendingPage keeps the intent's page from being reapplied.
            currentPage = (Page) savedInstanceState.getSerializable(
               "STAT_SHOW_PAGE");
            pendingPage = null;
            String txt = "onRestoreInstanceState mCurrentPage = " + currentPage;
        }
        catch (Exception e)
        {
            e.getMessage();
        }

        return;
    }

    /**
     * 表示するページを決定する
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // 起動後表示するpageが指定されている場合、pageに応じた処理を行う
        if(pendingPage != null && pendingPage != Page.NONE)
        {
            showPage(pendingPage);
            pendingPage= null;
        }
        else if (currentPage == Page.NONE)
        {
            // 表示中のページがない場合はファイルリストを表示する
            showPage(Page.FILELIST);
        }

        return;
    }

    /**
     * 表示しているページを保存する
     * @param outState 保存先
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STAT_SHOW_PAGE", currentPage);
    }

    /**
     * ハードウェアキーが押された場合
     * @param keyCode 対象ボタン
     * @param event キーイベント
     * @return 戻るボタンが押され自身で処理を行った場合true、
     *    他のキーが押され処理を行わなかった場合はsuper.onKeyDown()の実行結果を返す
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // Back is consumed on every page, NONE included, so super.onKeyDown is never
                // reached for it; the file list passes it to navigateBack, while the text viewer
                // and settings return to the file list.
                switch(currentPage)
                {
                    case FILELIST:
                    {
                        fileListFragment.navigateBack();
                        break;
                    }

                    case TEXT_VIEWER:
                    case PREFERENCE:
                    {
                        showPage(Page.FILELIST);
                        break;
                    }
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 操作を無効化する
     * @param isDisabled 無効化有効の場合true
     */
    public void setLayoutDisabled(Boolean isDisabled)
    {
        // The overlay shows the disabled state while FLAG_NOT_TOUCHABLE keeps the window from
        // receiving touches, which stay blocked until this is called again with false.
        if(isDisabled)
        {
            disableLayout.setVisibility(View.VISIBLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else
        {
            disableLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
