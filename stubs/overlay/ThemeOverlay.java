// Hands on to Material Components' MaterialThemeOverlay.
package overlay;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * Applies the materialThemeOverlay given in attrs or the style to a context.
 */
public final class ThemeOverlay {

    private ThemeOverlay() {
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes);
    }
}
