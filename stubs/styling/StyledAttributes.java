// Hands on to Material Components' ThemeEnforcement.obtainStyledAttributes.
package styling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.internal.ThemeEnforcement;

/**
 * Obtains styled attributes after checking the theme is a Material Components one.
 */
public final class StyledAttributes {

    private StyledAttributes() {
    }

    public static TypedArray obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return ThemeEnforcement.obtainStyledAttributes(context, set, attrs, defStyleAttr, defStyleRes);
    }
}
