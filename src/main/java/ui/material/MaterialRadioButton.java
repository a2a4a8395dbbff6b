/*
 * Radio button that can tint its button from theme colours. The constructor wraps the context in a
 * theme overlay, then reads an optional tint list from styled attribute 0 and the
 * useMaterialThemeColors flag from attribute 1. When the view is attached with the flag set and no
 * tint, it applies a tint list that is built once. That list maps the four enabled/checked state
 * combinations to colours that ColorHelper.layerColors derives from theme attributes.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import attrs.StyleableAttrs;

import com.jallevio.garakuta.filemanager.R;

import overlay.ThemeOverlay;

import resources.ColorResources;

import styling.StyledAttributes;

import util.ColorHelper;

public class MaterialRadioButton extends AppCompatRadioButton {

    /**
     * Each row is a state set, and a negated attribute means that state must be absent.
     * ColorStateList uses the first row that matches, so the rows' order pairs with the colors
     * array.
     */
    public static final int[][] STATE_COLORS = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);

        // getContext returns the overlay-wrapped context passed to super, so attributes resolve
        // against the overlay theme.
        Context context2 = getContext();

        TypedArray a =
                StyledAttributes.obtain(
                        context2,
                        attrs,
                        StyleableAttrs.materialRadioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // A tint is set only when the attribute is present. An explicit tint then keeps
        // onAttachedToWindow from replacing it.
        if (a.hasValue(0)) {
            setButtonTintList(ColorResources.getColorStateList(context2, a, 0));
        }
        useMaterialThemeColors = a.getBoolean(1, false);
        // The TypedArray must be recycled once both values are read.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicitly set button tint takes priority over theme colours.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the button tint by setting it to null.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached in tintList; later calls return the same list.
        if (tintList == null) {
            int checkedColor = ColorHelper.resolveColor(this, R.attr.colorControlActivated);
            int colorSurface = ColorHelper.resolveColor(this, R.attr.colorOnSurface);
            int colorControlNormal = ColorHelper.resolveColor(this, R.attr.colorSurface);
            int[] colors =
                    new int[STATE_COLORS.length];
            // R.attr.colorSurface is the base layer of every state. The checked-enabled state
            // layers colorControlActivated with factor 1, unchecked-enabled uses colorOnSurface at
            // 0.54, and both disabled states use colorOnSurface at 0.38.
            colors[0] = ColorHelper.layerColors(colorControlNormal, checkedColor, 1f);
            colors[1] = ColorHelper.layerColors(colorControlNormal, colorSurface, 0.54f);
            colors[2] = ColorHelper.layerColors(colorControlNormal, colorSurface, 0.38f);
            colors[3] = ColorHelper.layerColors(colorControlNormal, colorSurface, 0.38f);
            tintList = new ColorStateList(STATE_COLORS, colors);
        }
        return tintList;
    }
}
