// Hands on to Material Components' MaterialColors (getColor and layer).
package util;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Resolves theme colours and layers one colour over another.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Returns the colour of the theme attribute attr in the view's theme.
     */
    public static int resolveColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    /**
     * Returns overlay drawn over base, with overlay's alpha scaled by alpha.
     */
    public static int layerColors(int base, int overlay, float alpha) {
        return MaterialColors.layer(base, overlay, alpha);
    }
}
