/*
 * Settings screen hosted by ActivityMain, with three clickable rows: theme, wallpaper and
 * licenses. onCreateView inflates the layout, makes this fragment the click listener of each row
 * and shows the current theme's name. onClick dispatches on the row id. The licenses row shows an
 * HTML notice page in a WebView dialog, the wallpaper row opens a two-option ChoiceDialogFragment
 * handled by WallpaperChoiceListener, and the theme row shows a ThemeDialogFragment unless one is
 * already present. onActivityResult handles a successful result for request code 45585 by copying
 * the returned content into app storage, enabling use_wallpaper and notifying host with action 1.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.FileListItem;
import com.jallevio.garakuta.filemanager.R;

import app.dialog.ChoiceDialogFragment;
import app.theme.ThemeDialogFragment;
import app.theme.ThemeOption;

import de.psdev.licensesdialog.NoticesHtmlBuilder;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * 依存するホスト
     */
    public FileListItem host;

    public View rootView;
    public LinearLayout licenseItem;
    public LinearLayout wallpaperItem;
    public LinearLayout themeItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, such as a cancel, falls through and changes nothing.
        if (requestCode == 45585 && resultCode == Activity.RESULT_OK) {
            //リクエストに対して成功のレスポンスが返ってきた場合、受け取ったUriの読み取り権限を保持
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

            //ファイル内容をコピー
            Context context = getActivity();
            Uri uri = data.getData();
            // try-with-resources closes both streams even when the copy throws; the target is
            // always getFilesDir()/wallpaper and FileOutputStream truncates it, so each new pick
            // replaces the previous copy.
            try (
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                OutputStream outputStream = new FileOutputStream(context.getFilesDir() + "/wallpaper");
            ) {
                // Copies in 4096-byte chunks until read returns -1; only the count read is
                // written, so a 10000-byte file goes out as 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                String.format("CopyFileToAppDir : Error %s", e.getMessage());
                // a failed copy leaves the wallpaper setting as it was
                return;
            }
            //壁紙設定を有効化
            SharedPreferences data1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor edit = data1.edit();
            // Reached only after the whole copy succeeded; apply writes the preference
            // asynchronously.
            edit.putBoolean("use_wallpaper", true);
            edit.apply();
            //ホストへ更新を通知
            if(host != null) host.handleAction(1, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the fragment is not attached to an activity; the theme label then keeps the
        // layout's own text.
        ActivityMain activityMain = (ActivityMain)getActivity();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ////変更可能なアイテムを検索
        themeItem = (LinearLayout)rootView.findViewById(R.id.preference_theme);
        // Each row gets this fragment as its listener, so onClick tells the rows apart only by
        // view id.
        themeItem.setClickable(true);
        themeItem.setOnClickListener(this);
        licenseItem = (LinearLayout)rootView.findViewById(R.id.information_license);
        licenseItem.setClickable(true);
        licenseItem.setOnClickListener(this);
        wallpaperItem = (LinearLayout)rootView.findViewById(R.id.preference_wallpaper);
        wallpaperItem.setClickable(true);
        wallpaperItem.setOnClickListener(this);

        TextView themeText = (TextView) rootView.findViewById(R.id.textview_theme);
        // nameRes is a string resource id, resolved through requireContext.
        if(activityMain != null) themeText.setText(requireContext().getString(activityMain.theme.nameRes));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        ActivityMain activityMain = null;
        switch (v.getId()){
            ///ライセンスボタンが押された場合
            case R.id.information_license:
                Notices licenses = new Notices();
                Notice notice = new Notice("Android-Material-Themes-Demo", "https://repo.example/jordanreed/Android-Material-Themes-Demo", "Copyright 2016 Jordan Reed", new ApacheSoftwareLicense20());
                licenses.addNotice(notice);
                Notice notice2 = new Notice("Android Support Library", "", "The Android Open Source Project", new ApacheSoftwareLicense20());
                licenses.addNotice(notice2);
                Notice notice3 = new Notice("LicensesDialog", "https://repo.example/mhale-dev/LicensesDialog", "Copyright 2013-2017 Morgan Hale", new ApacheSoftwareLicense20());
                licenses.addNotice(notice3);
                Notice notice4 = new Notice("Android-RateThisApp", "https://repo.example/tyamada/Android-RateThisApp", "Copyright 2013-2017 Taro Yamada", new ApacheSoftwareLicense20());
                licenses.addNotice(notice4);
                Notice notice5 = new Notice("BreadcrumbsView", "https://repo.example/clane/BreadcrumbsView", "Copyright (c) 2017 Chris Lane (clane)", new MITLicense());
                licenses.addNotice(notice5);

                Context context = getActivity();

                String title = context.getString(R.string.notices_title);
                String closeText = context.getString(R.string.notices_close);
                // build returns the HTML page that the WebView below loads;
                // setShowFullLicenseText(false) leaves out the full license texts, and the style
                // string is the page's CSS.
                String webViewCss = NoticesHtmlBuilder.create(context).setNotices(licenses).setShowFullLicenseText(false).setStyle(context.getString(R.string.notices_default_style)).build();

                final WebView webView;
                webView = new WebView(context);
                // With multiple windows enabled, links that target a new window call
                // onCreateWindow instead of navigating inside this WebView.
                webView.getSettings().setSupportMultipleWindows(true);
                // A link that asks for a new window opens in the browser.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        // getExtra on the hit test result holds the tapped link's URL; when it is
                        // null nothing is opened.
                        String url = view.getHitTestResult().getExtra();
                        if (url != null) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        // false reports that no new WebView was created, so resultMsg is never
                        // sent.
                        return false;
                    }
                });
                // With null base and history URLs, the HTML string is rendered directly as utf-8.
                webView.loadDataWithBaseURL(null, webViewCss, "text/html", "utf-8", null);

                // The WebView is the dialog's custom content, and the close text labels its only
                // button, which closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setView(webView);
                builder.setPositiveButton(closeText, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            ///壁紙ボタンが押された場合
            case R.id.preference_wallpaper :
                ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment();
                choiceDialog.title = getString(R.string.label_wallpaper_setting);
                choiceDialog.items = new String[]{getString(R.string.label_wallpaper_option_file),
                        getString(R.string.label_wallpaper_option_no)} ;
                choiceDialog.itemListener = new WallpaperChoiceListener(this);
                choiceDialog.show(getActivity().getSupportFragmentManager(), "tag");
                break;

            ///テーマボタンが押された場合
            case  R.id.preference_theme:
                activityMain = (ActivityMain)getActivity();
                // ThemeOption is passed under KEY_ARG_CURRENT_THEME through putSerializable, which
                // requires it to be Serializable.
                ThemeOption theme = activityMain.theme;
                ThemeDialogFragment themeDialog = new ThemeDialogFragment();
                // getArguments can be null on a new fragment; a fresh Bundle is used then,
                // otherwise the existing one is extended.
                Bundle args = themeDialog.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putSerializable("KEY_ARG_CURRENT_THEME", theme);
                themeDialog.setArguments(args);

                FragmentManager manager = activityMain.getSupportFragmentManager();
                String tag = ThemeDialogFragment.class.getName();
                // The dialog's class name is its tag; if a fragment with that tag is already in
                // the manager, the new one is not shown, so a quick second tap opens no second
                // dialog.
                boolean created = manager.findFragmentByTag(tag) != null;
                if (!created) {
                    themeDialog.show(manager, tag);
                }
                break;
        }
    }
}
