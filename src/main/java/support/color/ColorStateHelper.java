/*
 * Static helpers for Android color state lists and drawable state sets.
 */
package support.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

public class ColorStateHelper {
	public static final int[] ENABLED_PRESSED_STATES = new int[] {
		android.R.attr.state_enabled, android.R.attr.state_pressed
	};

	public static ColorStateList fixColorStateList(ColorStateList colorStateList) {
		// A null list becomes a single-color list holding the value 0, so the result is never
		// null; a non-null list is returned as given.
		if(colorStateList == null) {
			 colorStateList = ColorStateList.valueOf(0);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= 27) {
			final int defaultColor = colorStateList.getDefaultColor();
			if (Color.alpha(defaultColor) == 0) {
				final int pressedColor = colorStateList.getColorForState(
					ENABLED_PRESSED_STATES, 0
				);
				// The pressed state alpha is read but the list is returned unchanged
				Color.alpha(pressedColor);
			}
		}
		return colorStateList;
	}

	public static boolean isEnabledAndInteractive(int[] stateSet) {
		boolean enabled = false;
		boolean interactive = false;
		// Returns true only when state_enabled appears together with at least one of focused,
		// pressed or hovered. For example, {enabled, pressed} gives true, while {pressed} alone or
		// an empty set gives false.
		for (int state : stateSet) {
			if (state == android.R.attr.state_enabled) {
				enabled = true;
			} else if (state == android.R.attr.state_focused
				|| state == android.R.attr.state_pressed
				|| state == android.R.attr.state_hovered) {
				interactive = true;
			}
		}
		return enabled && interactive;
	}
}
