/*
 * Wraps a hosting Activity in the base overlay behaviour and adds nothing of its own.
 */
package ads.overlay;

import android.app.Activity;

public final class AdOverlayBaseActivity extends AdOverlayActivity {
    public AdOverlayBaseActivity(Activity activity) {
        super(activity);
    }
}
