// Hands on to Material Components' MaterialRadioButton attributes.
package attrs;

import com.google.android.material.R;

/**
 * Styleable attribute arrays of Material Components.
 */
public final class StyleableAttrs {

    /**
     * Index 0 is buttonTint, index 1 useMaterialThemeColors (the callers' order, whatever the ids;
     * R.styleable.MaterialRadioButton follows the ids, which aapt gives out in order of appearance).
     */
    public static final int[] materialRadioButton = {R.attr.buttonTint, R.attr.useMaterialThemeColors};

    private StyleableAttrs() {
    }
}
