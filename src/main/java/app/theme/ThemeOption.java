/*
 * Defines a fixed set of nine selectable color themes, each pairing a label string resource with a
 * style resource. Options compare by those two ids, so copies restored from a Bundle match the
 * constants.
 */
package app.theme;

import com.jallevio.garakuta.filemanager.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeOption implements Serializable {
	public static final ThemeOption RED = new ThemeOption(R.string.material_theme_red, R.style.AppTheme_Red);
	public static final ThemeOption ORANGE = new ThemeOption(R.string.material_theme_orange, R.style.AppTheme_Orange);
	public static final ThemeOption LIME = new ThemeOption(R.string.material_theme_lime, R.style.AppTheme_Lime);
	public static final ThemeOption GREEN = new ThemeOption(R.string.material_theme_green, R.style.AppTheme_Green);
	public static final ThemeOption TEAL = new ThemeOption(R.string.material_theme_teal, R.style.AppTheme_Teal);
	public static final ThemeOption BLUE = new ThemeOption(R.string.material_theme_blue, R.style.AppTheme_Blue);
	public static final ThemeOption PURPLE = new ThemeOption(R.string.material_theme_purple, R.style.AppTheme_Purple);
	public static final ThemeOption PINK = new ThemeOption(R.string.material_theme_pink, R.style.AppTheme_Pink);
	public static final ThemeOption GRAY = new ThemeOption(R.string.material_theme_gray, R.style.AppTheme_Gray);

	/**
	 * Filled lazily by getThemes. Its order is the row order of the theme dialog, so reordering
	 * changes which index selects which theme.
	 */
	public static List<ThemeOption> themes;

	public static List<ThemeOption> getThemes() {
		// Built on the first call only; later calls return that same list instance, so a change
		// made through one caller is seen by all.
		if(themes == null) {
			themes = new ArrayList<>();
			themes.add(RED);
			themes.add(ORANGE);
			themes.add(LIME);
			themes.add(GREEN);
			themes.add(TEAL);
			themes.add(BLUE);
			themes.add(PURPLE);
			themes.add(PINK);
			themes.add(GRAY);
		}
		return themes;
	}



	public int nameRes;
	public int styleRes;

	public ThemeOption(int nameRes, int styleRes) {
		this.nameRes = nameRes;
		this.styleRes = styleRes;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || ThemeOption.class != o.getClass()) {
			return false;
		}

		ThemeOption themeRes = (ThemeOption) o;

		// Two options are equal only when both nameRes and styleRes match, whether or not they are
		// the same object.
		if (nameRes != themeRes.nameRes) {
			return false;
		}
		return (styleRes == themeRes.styleRes);
	}

	@Override
	public int hashCode() {
		int result = nameRes;
		// Combines the same two fields as equals, so equal options get equal hash codes.
		result = 31 * result + (styleRes);
		return result;
	}
}
