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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;
import androidx.fragment.app.l_2;
import androidx.fragment.app.q_2;

import com.jallevio.garakuta.filemanager.ActivityMain;
import com.jallevio.garakuta.filemanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Current theme is passed through the arguments
 */
public class ThemeDialogFragment extends l_2 implements DialogInterface.OnClickListener {

	public ThemeSelectListener listener;

	public ThemeOption currentTheme;
	public int selectedIndex;


	@Override
	public void F(Bundle savedInstanceState) {
		E = true;
	}

	@Override
	public void I(Bundle savedInstanceState) {
		super.I(savedInstanceState);

		// Without arguments currentTheme stays null.
		Bundle args = this.g_3;
		if (args == null) {
			this.currentTheme = null;
		} else {
			this.currentTheme = (ThemeOption) args.getSerializable("KEY_ARG_CURRENT_THEME");
		}

		this.listener = new ThemeSelectListener();
	}

	@Override
	public void L() {
		E = true;
	}

	@Override
	public void R() {
		E = true;
	}

	@Override
	public void T() {
		E = true;
	}

	@Override
	public Dialog q0(Bundle savedInstanceState) {
		// Labels follow getThemes order so a clicked position indexes the same theme.
		List<String> themeLabels = new ArrayList<>();
		for (ThemeOption themeOption : ThemeOption.getThemes()) {
			themeLabels.add(B(themeOption.nameRes));
		}

		// indexOf relies on ThemeOption.equals, so a deserialized copy still matches; it gives -1
		// when currentTheme is null or not in the list.
		this.selectedIndex = ThemeOption.getThemes().indexOf(this.currentTheme);

		String[] entries = (String[]) themeLabels.toArray(new String[themeLabels.size()]);
		q_2 activity = g();

		b_2.a_2 builder = new b_2.a_2(activity);
		// Title, negative button and single-choice theme list
		AlertController.b_2 params = builder.a;
		params.d = params.a.getText(R.string.set_theme_dialog_title);
		params.i = params.a.getText(R.string.set_theme_dialog_button_negative);
		params.j = this;

		params.q = entries;
		params.s = this.listener;
		params.v = this.selectedIndex;
		params.u = true;

		Dialog dialog = builder.a();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public void H(Context context) {
		super.H(context);
	}

	@Override
	public View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void M() {
		super.M();
	}

	@Override
	public void U(Bundle outState) {
		super.U(outState);
	}

	@Override
	public void V() {
		super.V();
	}

	@Override
	public void W() {
		super.W();
	}

	@Override
	public void X(View view, Bundle savedInstanceState) {

	}

	@Override
	public void Y(Bundle savedInstanceState) {
		super.Y(savedInstanceState);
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
			// which is a position in getThemes, the same order the labels were built in.
			ThemeDialogFragment.this.selectedIndex = which;
			final ThemeOption themeOption = ThemeOption.getThemes().get(ThemeDialogFragment.this.selectedIndex);

			// Choosing the theme already in use does nothing.
			if (!ThemeDialogFragment.this.currentTheme.equals(themeOption)) {
				final Activity activity = ThemeDialogFragment.this.g();
				final ActivityMain.Page page = ActivityMain.Page.PREFERENCE;
				int orientation = ActivityMain.orientation;
				// Restarts ActivityMain on the preference page, passing the chosen theme under the
				// same key the arguments are read from.
				Intent intent = new Intent(activity, ActivityMain.class);
				// A freshly built intent carries no extras, so a new Bundle is made here.
				Bundle b = intent.getExtras();
				b = (b == null) ? new Bundle() : b;
				b.putSerializable("KEY_ARG_CURRENT_THEME", themeOption);
				b.putSerializable("KEY_ARG_PAGE", page);
				intent.putExtras(b);
				intent.addFlags(268468224);
				activity.startActivity(intent);
				// Called right after startActivity so the fade applies to this switch.
				ThemeDialogFragment.this.g().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}
}
