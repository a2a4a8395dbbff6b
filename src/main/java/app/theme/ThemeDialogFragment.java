/*
 * Shows a single-choice dialog of the color themes and restarts the main activity with the one
 * picked. onCreate reads the current theme from the fragment arguments and builds the row
 * listener. onCreateDialog then lists labels in ThemeOption.getThemes() order and checks the
 * current theme's row. The inner listener maps a tapped index back into that same list. Only when
 * the choice differs from the current theme does it start ActivityMain in a fresh task, carrying
 * the theme and the preference page.
 */
package app.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Current theme is passed through the arguments
 */
public class ThemeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Created in onCreate, which runs before onCreateDialog, so it exists when the list rows are
	 * wired to it.
	 */
	public ThemeSelectListener listener;

	public ThemeOption currentTheme;
	/**
	 * Row of the checked theme in ThemeOption.getThemes(). It is -1 when currentTheme is null or
	 * not in that list, and each tap on a row overwrites it.
	 */
	public int selectedIndex;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		if (args == null) {
			// With no arguments no theme counts as current, so any later tap differs from it and
			// restarts the activity.
			this.currentTheme = null;
		} else {
			this.currentTheme = (ThemeOption) args.getSerializable("KEY_ARG_CURRENT_THEME");
		}

		this.listener = new ThemeSelectListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<String> themeLabels = new ArrayList<>();
		for (ThemeOption themeOption : ThemeOption.getThemes()) {
			themeLabels.add(getString(themeOption.nameRes));
		}

		// indexOf uses ThemeOption.equals, which compares resource ids, so a copy deserialized
		// from the arguments still matches its list entry. A null or unknown theme gives -1, which
		// leaves no row checked.
		this.selectedIndex = ThemeOption.getThemes().indexOf(this.currentTheme);

		String[] entries = (String[]) themeLabels.toArray(new String[themeLabels.size()]);
		FragmentActivity activity = getActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Title, negative button and single-choice theme list
		builder.setTitle(R.string.set_theme_dialog_title);
		builder.setNegativeButton(R.string.set_theme_dialog_button_negative, this);

		// Rows follow getThemes() order, so the index the listener receives addresses the same
		// list.
		builder.setSingleChoiceItems(entries, this.selectedIndex, this.listener);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}




	public class ThemeSelectListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, final int which) {
			ThemeDialogFragment.this.selectedIndex = which;
			final ThemeOption themeOption = ThemeOption.getThemes().get(ThemeDialogFragment.this.selectedIndex);

			// Tapping the theme already in use does nothing.
			if (!themeOption.equals(ThemeDialogFragment.this.currentTheme)) {
				final Activity activity = ThemeDialogFragment.this.getActivity();
				final ActivityMain.Page page = ActivityMain.Page.PREFERENCE;
				int orientation = ActivityMain.orientation;
				Intent intent = new Intent(activity, ActivityMain.class);
				// A newly built intent has no extras, so a fresh Bundle is used.
				Bundle b = intent.getExtras();
				b = (b == null) ? new Bundle() : b;
				b.putSerializable("KEY_ARG_CURRENT_THEME", themeOption);
				b.putSerializable("KEY_ARG_PAGE", page);
				intent.putExtras(b);
				// Clearing the task ends the running activities, so ActivityMain starts as a new
				// instance with these extras.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				// Called directly after startActivity to replace the default transition with a
				// fade.
				ThemeDialogFragment.this.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}
}
