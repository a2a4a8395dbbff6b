// Hands on to Material Components' R.styleable.MaterialRadioButton.
package attrs;

/**
 * Styleable attribute arrays of Material Components.
 */
public final class StyleableAttrs {

    /**
     * Index 0 is buttonTint, index 1 useMaterialThemeColors.
     */
    public static final int[] materialRadioButton = com.google.android.material.R.styleable.MaterialRadioButton;

    private StyleableAttrs() {
    }
}
