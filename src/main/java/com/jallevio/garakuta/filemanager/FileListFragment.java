/*
 * Shows one directory at a time as a scrolling list with a breadcrumb trail, and lets the user
 * move between folders, open files with other apps or the host activity, and delete or rename
 * entries in an action-mode edit mode. The fragment holds the shared state: currentPath and
 * rootPath, the entries list that the adapter also displays, and positionHistory of saved scroll
 * positions. Every navigation path (resume, permission result, list taps, breadcrumb taps, back)
 * ends in showDirectory, which rebuilds entries, syncs the breadcrumbs, restores or resets
 * scrolling and stores the folder as LAST_DIRECTORY. Listing waits until onResume finds storage
 * access granted, and rootPath must be set beforehand because showDirectory cuts it off the front
 * of each path. onCreateView also counts launches and may show a rate prompt.
 */
package com.jallevio.garakuta.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzk;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.RenameDialogFragment;

import fragments.AnimationEndListener;
import fragments.DeleteConfirmListener;
import fragments.RenameConfirmListener;

import model.EntryComparator;
import model.FileItem;

import moe.feng.common.view.breadcrumbs.BreadcrumbItem;
import moe.feng.common.view.breadcrumbs.BreadcrumbsCallback;
import moe.feng.common.view.breadcrumbs.BreadcrumbsView;
import moe.feng.common.view.breadcrumbs.IBreadcrumbItem;

import rate.RateCancelListener;
import rate.RateDismissListener;
import rate.RateKeyListener;
import rate.RateNoListener;
import rate.RateOkListener;
import rate.RateThisApp;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import types.FileTypeResolver;

import util.PathUtils;

/**
 * Acts as the adapter's item listener and file loader and as the breadcrumb callback, so taps in
 * the list and in the trail both come back here.
 */
public class FileListFragment extends Fragment implements FileListAdapter.OnItemSelectedListener, FileListAdapter.FileLoader, BreadcrumbsCallback<BreadcrumbItem> {
    public static final int DEFAULT_FLAG = 0;

    public View rootView;
    public RecyclerView recyclerView;
    public BreadcrumbsView breadcrumbs;
    public LinearLayoutManager layoutManager;
    public FileListAdapter fileAdapter;

    /**
     * Set on every onResume by casting the activity to ActivityMain, so the host must be that
     * activity; used to hand text files to the activity and to reach its toolbar.
     */
    public FileListItem host;

    /**
     * Every value passed here must start with rootPath, since showDirectory takes the rest of the
     * path after rootPath's length to build the breadcrumbs.
     */
    public String currentPath;
    public String rootPath;
    /**
     * The same list object is handed to the adapter as its items, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<FileItem> entries = new ArrayList<>();
    /**
     * Non-null only while edit mode is active; openEntry ignores taps during that time, and
     * onDestroyActionMode sets it back to null.
     */
    public ActionMode actionMode = null;

    /**
     * Scroll positions saved when leaving a folder with saveCurrentPosition set; showDirectory
     * uses and removes the first entry whose path matches the folder it opens.
     */
    public ArrayList<FileItem> positionHistory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filelist, container, false);
        recyclerView = rootView.findViewById(R.id.list_file);
        recyclerView.setLongClickable(true);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads and writes the fragment's entries directly and calls back into this
        // fragment for selection and loading; selection starts off until startEditMode turns it
        // on.
        fileAdapter = new FileListAdapter(getActivity());
        fileAdapter.items = entries;
        fileAdapter.listener = this;
        fileAdapter.loader = this;
        fileAdapter.selectionMode = false;

        breadcrumbs = rootView.findViewById(R.id.breadcrumbs_view);
        breadcrumbs.setCallback(this);

        // The wrapper fades rows in only the first time each is shown, so scrolling back up does
        // not replay the animation.
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        AnimationAdapter wrapperAdapter = new AlphaInAnimationAdapter(fileAdapter);
        wrapperAdapter.setDuration(500);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        wrapperAdapter.setFirstOnly(true);
        recyclerView.setAdapter(wrapperAdapter);

        // Builds an ad request and hands it to the ad view in the layout each time the view is
        // created.
        AdView adView = rootView.findViewById(R.id.adView);
        zzzj builder = new zzzj();
        builder.zzcg("YOUR_TEST_DEVICE_ID");
        zzzk adRequest = new zzzk(builder);
        adView.b.zza(adRequest);

        // Rate-prompt bookkeeping, kept in the private "RateThisApp" preferences; it only runs
        // while the fragment is attached to an activity.
        Activity activity = getActivity();
        if(activity != null) {
            int remind = 5;
            int daysToWait = 3;
            // The 3-day wait and 5-launch reminder count go into the options that the check
            // further down reads as days and maxLaunches.
            RateThisApp.Options options = new RateThisApp.Options(daysToWait, remind);
            RateThisApp.options = options;

            SharedPreferences prefs = activity.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // A stored 0 means no install date yet; it defaults to now and is replaced by the
            // package's first install time when the package lookup succeeds.
            long installDate = prefs.getLong("rta_install_date", 0);
            if (installDate == 0) {
                installDate = new Date().getTime();
                PackageManager manager = activity.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                    installDate = info.firstInstallTime;
                }catch(PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                editor.putLong("rta_install_date", installDate);
                new Date(installDate).toString();
            }

            // The launch count rises by one on each view creation, not once per process, so
            // recreating the view on rotation also counts.
            editor.putInt("rta_launch_times", prefs.getInt("rta_launch_times", 0) + 1);
            editor.apply();

            // apply() updates the in-memory preferences at once, so these reads already see the
            // new install date and the incremented count.
            installDate = prefs.getLong("rta_install_date", 0);
            RateThisApp.installDate = new Date(installDate);
            RateThisApp.launchTimes = prefs.getInt("rta_launch_times", 0);
            RateThisApp.optedOut = prefs.getBoolean("rta_opt_out", false);

            // A missing ask-later date reads as 0, the epoch, so for a user who never deferred,
            // the time-since-ask-later test below always passes.
            long askLaterDate = prefs.getLong("rta_ask_later_date", 0);
            RateThisApp.askLaterDate = new Date(askLaterDate);

            prefs = activity.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);

            installDate = prefs.getLong("rta_install_date", 0);
            Date installDate1 = new Date(installDate);
            installDate1.toString();


            prefs.getInt("rta_launch_times", 0);

            prefs.getBoolean("rta_opt_out", false);
            FragmentActivity activity1 = getActivity();

            boolean shouldShow = false;

            // Opted-out users never see the prompt; otherwise it shows once launches reach the
            // limit, or once both the install date and the ask-later date are at least the day
            // threshold old. Example: 3 days is 259,200,000 ms, so with 2 launches, an install 4
            // days ago and no deferral, the prompt is shown.
            if (!RateThisApp.optedOut) {
                if (RateThisApp.launchTimes >= RateThisApp.options.maxLaunches) {
                    shouldShow = true;
                } else {
                    long threshold = TimeUnit.DAYS.toMillis(RateThisApp.options.days);

                    if (new Date().getTime() - RateThisApp.installDate.getTime() >= threshold &&
                            new Date().getTime() - RateThisApp.askLaterDate.getTime() >= threshold) {
                        shouldShow = true;
                    }
                }
            }

            if (shouldShow) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity1);

                // The weak reference to the last dialog stops a second prompt from opening while
                // one is still alive; once it is collected, a new one can be built.
                if (RateThisApp.dialogRef == null || RateThisApp.dialogRef.get() == null) {
                    builder1.setTitle(R.string.rta_dialog_title);
                    builder1.setMessage(R.string.rta_dialog_message);
                    builder1.setCancelable(true);

                    RateOkListener rateOkListener = new RateOkListener(activity1);
                    builder1.setPositiveButton(R.string.rta_dialog_ok, rateOkListener);

                    RateCancelListener rateCancelListener = new RateCancelListener(activity1);
                    builder1.setNeutralButton(R.string.rta_dialog_cancel, rateCancelListener);

                    RateNoListener rateNoListener = new RateNoListener(activity1);
                    builder1.setNegativeButton(R.string.rta_dialog_no, rateNoListener);

                    builder1.setOnKeyListener(new RateKeyListener(activity1));
                    builder1.setOnDismissListener(new RateDismissListener());
                    AlertDialog dialog = builder1.create();
                    dialog.show();

                    // Stored after show so the next check in this process can see that a prompt is
                    // already open.
                    RateThisApp.dialogRef = new WeakReference<>(dialog);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Each value is restored only when its key is present, so missing keys keep the fields as
        // they were; any exception, such as a failed cast of the history, is swallowed and leaves
        // the earlier values in place.
        try {
            if (savedInstanceState != null) {
                String tmp1 = savedInstanceState.getString("STAT_CURRENT_DIRECTORY");
                String tmp2 = savedInstanceState.getString("STAT_ROOT_DIRECTORY");
                ArrayList<FileItem> tmp3 = (ArrayList<FileItem>) savedInstanceState.getSerializable("STAT_HISTORY");

                if (tmp1 != null) {
                    currentPath = tmp1;
                }
                if (tmp2 != null) {
                    rootPath = tmp2;
                }

                if (tmp3 != null) {
                    positionHistory = tmp3;
                    tmp3.size();
                }
            }
        }catch(Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any selection left from before the pause is dropped on each resume.
        fileAdapter.clearSelection(true);
        host = (ActivityMain)getActivity();

        // true while storage access is still being requested
        boolean showAlert = false;
        // Single-pass block: each break jumps to the listing decision, and showAlert records
        // whether access is still being sought, which suppresses listing.
        do {
            // Before Android M, storage permissions are granted at install, so the list is shown
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                break;
            }

            Activity activity = getActivity();
            if(activity == null) {
                break;
            }

            // On Android R and later, only all-files access counts; if it is missing, the system
            // settings screen opens and listing is skipped, and the check runs again on the
            // onResume that follows the user's return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    break;
                }

                Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                startActivity(intent);
                showAlert = true;
                break;
            }

            // Below R, any missing read or write permission is requested together; the answer
            // arrives in onRequestPermissionsResult under code 1000, which lists the root if
            // reading was allowed.
            List<String> permits = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permits.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permits.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permits.size() != 0) {
                String[] permitList = new String[permits.size()];
                permitList = permits.toArray(permitList);

                // request the permissions through the fragment manager with request code 1000
                requestPermissions(permitList, 1000);
                showAlert = true;
            }
        }while(false);

        if (showAlert == false) {
            // Prefers the folder restored from saved state and falls back to rootPath. Because the
            // current path is pushed with save set and then matched again in the same call, the
            // scroll position of that folder survives the resume.
            String initialPath = (currentPath == null || currentPath.isEmpty()) ? rootPath : currentPath;
            showDirectory(initialPath, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // enable the options menu and refresh it while the fragment is shown
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
    }

    /**
     * Returns false for items not handled here so other handlers can still process them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                break;
            case R.id.page_settings:
                ActivityMain main = (ActivityMain)getActivity();
                if(main != null) {
                    main.showPage(ActivityMain.Page.PREFERENCE);
                }
                break;
            case R.id.menu_edit:
                startEditMode();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewStateRestored; the history is stored as a
        // Serializable list.
        outState.putString("STAT_CURRENT_DIRECTORY",	currentPath);
        outState.putString("STAT_ROOT_DIRECTORY",		rootPath);
        outState.putSerializable("STAT_HISTORY",		positionHistory);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 from onResume is handled. grantResults and permissions are
        // parallel arrays, and each denial adds one message line.
        switch(requestCode) {
            case 1000:
                StringBuilder builder = new StringBuilder();
                boolean allow = true;

                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }

                        // A read denial blocks listing, while a write denial only warns. Example:
                        // read granted, write denied gives a single write message and still shows
                        // rootPath.
                        if(permissions[i].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            builder.append(getString(R.string.message_not_permit_read_storage));
                            allow = false;
                        } else if(permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            builder.append(getString(R.string.message_not_permit_write_storage));
                        }
                    }
                } else {
                    builder.append(getString(R.string.message_not_permit_read_storage));
                    builder.append("\n");
                    builder.append(getString(R.string.message_not_permit_write_storage));
                    allow = false;
                }

                // The toast and the listing run only while attached, posted to the UI thread.
                Activity activity = getActivity();

                if (builder.length() > 0 && activity != null) {
                    final String message = builder.toString();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                if (allow && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDirectory(rootPath, true);
                        }
                    });
                }
                break;
        }
    }

    public boolean navigateBack() {
        // At the root there is no parent to show, so back asks whether to finish the activity and
        // always reports the event as handled.
        if(currentPath.equals(rootPath)) {
            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.message = getString(R.string.message_question_is_finish);
            dlg.yesListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            };
            FragmentManager fmg = getFragmentManager();

            if (fmg != null) {
                dlg.show(fmg, "");
            }

            return true;

        }
        // Going up does not save the current position, so the position saved when the parent was
        // left is found and restored by showDirectory.
        File parent = new File(currentPath);
        showDirectory(parent.getParent(), false);

        return true;
    }

    /**
     * A tapped crumb shows its folder: rootPath plus the crumbs after the first ("/") up to it.
     */
    @Override
    public void onNavigateBack(BreadcrumbItem item, int position) {
        StringBuilder path = new StringBuilder(rootPath);
        List<IBreadcrumbItem> items = breadcrumbs.getItems();
        // Example: with rootPath "/sdcard" and crumbs "/", "DCIM", "Camera", tapping position 1
        // builds "/sdcard/DCIM".
        for (int i = 1; i <= position; i++) {
            path.append('/').append(items.get(i).getSelectedItem());
        }
        showDirectory(path.toString(), false);
    }

    /**
     * Taps are ignored in edit mode so that they only change the selection.
     */
    public void openEntry(int position) {
        if(actionMode != null) {
            return;
        }

        FileItem entry = entries.get(position);
        // Case 0 goes up to the parent without saving the position, case 1 opens the entry's
        // folder while saving the current position, and case 2 opens the entry as a file; other
        // results do nothing.
        switch(FileTypeResolver.classify(entry.type)) {
            case 0:
                File parent = new File(currentPath);
                showDirectory(parent.getParent(), false);
                break;
            case 1:
                showDirectory(entry.path, true);
                break;
            case 2:
                // Files with no extension or no known MIME type are silently left unopened.
                String ext = PathUtils.getExtension(entry.name);
                if(ext == null) break;

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String mimeType = mime.getMimeTypeFromExtension(ext.toLowerCase());
                if(mimeType == null) break;
                // Plain text is not sent to other apps but handed to the host activity with action
                // 2.
                if(mimeType.equals("text/plain")) {
                    ActivityMain main = (ActivityMain) host;
                    main.handleAction(2, entry);
                    break;
                }

                String path = entry.path;
                if(mimeType.equals("")) {
                    break;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(path);

                FragmentActivity activity = getActivity();
                // From Android N, a file: URI given to another app raises an exception, so a
                // content URI from the FileProvider with this app's authority is used, and the
                // read grant lets the receiving app open it.
                Uri uri = Uri.fromFile(file);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if(activity != null) {
                        uri = FileProvider.getUriForFile(activity, getString(R.string.file_provider), file);
                    }
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mimeType);

                // A missing viewer app and any other launch failure each show an error dialog, but
                // only while attached.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    if (activity == null) return;
                    MessageDialogFragment dlg = new MessageDialogFragment();
                    dlg.title = getString(R.string.dialog_title_error);
                    dlg.message = getString(R.string.message_error_activity_not_found);

                    FragmentManager fmg = getFragmentManager();
                    if (fmg != null) {
                        dlg.show(fmg, "tag");
                    }
                } catch(Exception ex) {
                    if(activity == null) return;
                    MessageDialogFragment dlg = new MessageDialogFragment();
                    dlg.title = getString(R.string.dialog_title_error);
                    dlg.message = getString(R.string.message_error_unknown);

                    FragmentManager fmg = getFragmentManager();
                    if(fmg != null) {
                        dlg.show(fmg, "tag");
                    }
                }
                break;
        }
    }

    /**
     * saveCurrentPosition pushes the current folder's scroll position before leaving it; set it
     * when going deeper and clear it when going up, so positions are consumed in reverse order.
     */
    public void showDirectory(String path, boolean saveCurrentPosition) {
        if(entries == null) return;
        boolean restored = false;
        if(saveCurrentPosition) {
            if(currentPath != null && !currentPath.equals("")) {
                FileItem item = new FileItem();
                // The offset is the top child's distance from the list padding, which is negative
                // when that row is partly scrolled off. Example: first visible row 12 with its top
                // at -30 and padding 0 saves (12, -30).
                item.firstVisible = layoutManager.findFirstVisibleItemPosition();
                View v = recyclerView.getChildAt(0);
                item.offset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
                item.path = currentPath;

                positionHistory.add(item);

                String.format("showDirectory save position = (%d, %d)", item.firstVisible, item.offset);
            }
        }
        currentPath = path;

        if(breadcrumbs != null) {
            // The trail mirrors the path below rootPath. Example: rootPath "/sdcard" and path
            // "/sdcard/DCIM/Camera" give "/DCIM/Camera", which splits to "", "DCIM", "Camera"; the
            // empty first piece becomes the "/" crumb, and at the root itself only "/" remains.
            String russian = currentPath.substring(rootPath.length());
            String[] eachPath = russian.split("/");
            List<IBreadcrumbItem> b = breadcrumbs.getItems();

            // Crumbs are only appended beyond the current count or trimmed past the new depth;
            // crumbs already in place keep their text.
            if(b.size() < eachPath.length) {

                for(int i = b.size(); i < eachPath.length; i ++){
                    String text = eachPath[i];
                    if(text.equals("")) text = "/";
                    BreadcrumbItem navigation = new BreadcrumbItem(Collections.singletonList(text));
                    BreadcrumbsView view = breadcrumbs;

                    view.addItem(navigation);

                }
            }else if(b.size() > eachPath.length){
                    BreadcrumbsView view = breadcrumbs;
                    int count = eachPath.length;
                    view.removeItemAfter(count);
            }

        }

        entries.clear();
        File dir = new File(path);
        positionHistory.size();
        // A ".." row leading to the parent is added everywhere except at rootPath, so the list
        // never offers a way above the root.
        if(dir.getParent() != null && !path.equals(rootPath)) {
            FileItem parent = new FileItem();
            parent.type = 1;
            parent.name = "..";
            parent.path = dir.getParent();
            entries.add(parent);
        }
        // listFiles returns null for unreadable folders, leaving only the ".." row.
        File[] files = dir.listFiles();
        if(files != null) {
            for (File entry : files) {
                FileItem schema = new FileItem();
                long size;
                // A folder's size is its child count and a file's size is its length in bytes; an
                // unreadable folder counts as empty.
                if(entry.isDirectory()) {
                    schema.type = 2;

                    File[] children = entry.listFiles();
                    if(children != null && children.length > 0) {
                        schema.hasChildren = Boolean.TRUE;
                        size = children.length;
                    }else{
                        schema.hasChildren = Boolean.FALSE;
                        size = 0;
                    }
                }else{
                    schema.type = 3;
                    schema.hasChildren = Boolean.FALSE;
                    size = entry.length();
                }
                schema.size = size;
                schema.path = entry.getAbsolutePath();
                schema.name = entry.getName();
                schema.lastModified = entry.lastModified();
                entries.add(schema);
            }
        }

        // Sorting follows EntryComparator before the adapter is told the whole data set changed.
        Collections.sort(entries, new EntryComparator());

        if(fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }

        // The first saved position for this path is applied and removed, so each saved position is
        // used once; without one, the list starts at the top.
        for (int i = 0; i < positionHistory.size(); i++) {
            FileItem item = positionHistory.get(i);
            if (item.path.equals(path) == false) {
                continue;
            }


            layoutManager.scrollToPositionWithOffset(item.firstVisible, item.offset);

            restored = true;
            positionHistory.remove(i);
            break;
        }
        if (!restored) {
            layoutManager.scrollToPosition(0);
        }

        // The folder shown is stored as LAST_DIRECTORY in the default preferences while attached.
        Context context = getContext();
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("LAST_DIRECTORY", path);
            editor.apply();
        }
    }

    /**
     * Deletes depth-first and returns the result of deleting the top file or folder itself. A
     * missing file counts as success; a child that fails to delete leaves its parent non-empty, so
     * that parent's delete, and the result, fails.
     */
    public final boolean deleteRecursively(File file) {
        file.getAbsolutePath();
        if(!file.exists()) return true;

        if(file.isDirectory()) {
            File[] children = file.listFiles();
            // An empty folder, or one whose listing fails, is deleted directly.
            if(children == null || children.length == 0) return file.delete();

            for(File child : children){
                child.getAbsolutePath();
                if(child.getName().equals("..") && child.isDirectory()) {
                    continue;

                }else if(!child.getName().equals("..") && child.isDirectory()) {
                    deleteRecursively(child);
                }else{
                    child.delete();
                }
            }
            return file.delete();
        }
        return file.delete();
    }

    /**
     * Drives edit mode: builds the edit menu, dispatches delete and rename, and resets selection
     * state when the mode ends.
     */
    public final ActionMode.Callback editModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Activity activity = getActivity();
            // Returning false when detached stops the action mode from starting.
            if(activity == null) {
                return false;
            }
            mode.setTitle(R.string.fragment_list_title_edit);
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.menu_list_edit, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu never changes after creation, so nothing is updated here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch(item.getItemId()) {
                case R.id.menu_delete:

                    FragmentActivity activity = getActivity();
                    DialogFragment dlg;
                    // With nothing selected a message is shown; otherwise the delete confirmation
                    // is wired to DeleteConfirmListener. Both branches reach show only with a
                    // non-null activity.
                    if(fileAdapter.selectedPositions.size() == 0 && activity != null) {
                        dlg = new MessageDialogFragment();
                        ((MessageDialogFragment)dlg).message = getString(R.string.message_not_selected_file);
                    }else{
                        dlg = new ConfirmDialogFragment();
                        ((ConfirmDialogFragment)dlg).message = getString(R.string.message_question_delete_file);
                        ((ConfirmDialogFragment)dlg).yesListener = new DeleteConfirmListener(FileListFragment.this);
                        if (activity == null) {
                            break;
                        }
                    }
                    dlg.show(activity.getSupportFragmentManager(), "tag");

                    break;
                case R.id.menu_rename:

                    if(fileAdapter.selectedPositions.size() == 0) {
                        MessageDialogFragment dlgError = new MessageDialogFragment();
                        dlgError.message = getString(R.string.message_not_rename_file);

                        FragmentManager fmg1 = getFragmentManager();
                        if(fmg1 != null) {
                            dlgError.show(fmg1, "tag");
                        }
                        break;
                    }

                    // Only the first selected entry is offered for renaming, while the listener
                    // receives the whole selection and the dialog.
                    List<Integer> selected = fileAdapter.getSelectedPositions();
                    FileItem target = entries.get(selected.get(0));
                    RenameDialogFragment dlg1 = new RenameDialogFragment();
                    dlg1.fileItem = target;
                    dlg1.okListener = new RenameConfirmListener(FileListFragment.this, selected, dlg1);

                    FragmentManager fmg2 = getFragmentManager();
                    if(fmg2 != null) {
                        dlg1.show(fmg2, "dialog_rename");
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Clears the selection, turns selection off and nulls actionMode so that openEntry
            // reacts to taps again.
            fileAdapter.clearSelection(true);
            fileAdapter.selectionMode = false;
            FileListFragment fragment = FileListFragment.this;
            fragment.actionMode = null;
        }
    };

    public final void startEditMode() {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }

        // The action mode's callback takes over the menu; selection is turned on so taps mark rows
        // instead of opening them.
        actionMode = activity.startActionMode(editModeCallback);
        fileAdapter.selectionMode = true;

        if(host != null) {
            String title = getString(R.string.fragment_list_title_edit);
            ActivityMain main = (ActivityMain)host;
            View tv = null;
            // Finds the first TextView among the toolbar's children; a non-text child replaces tv
            // with a bare View, so if no TextView exists, no fade runs.
            ViewGroup group = main.toolbar;
            if(group != null) {
                for(int i = 0; i < group.getChildCount(); i ++){
                    tv = group.getChildAt(i);
                    if(tv instanceof TextView) {
                        break;
                    }else{
                        tv = new View(main);
                    }
                }
            }

            if(tv instanceof TextView) {
                // Fades the toolbar title out over 250 ms, and AnimationEndListener receives the
                // edit-mode title and the view for when the fade ends.
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(250);
                animation.setAnimationListener(new AnimationEndListener(main, title, tv));
                tv.startAnimation(animation);
            }
        }
    }
}
