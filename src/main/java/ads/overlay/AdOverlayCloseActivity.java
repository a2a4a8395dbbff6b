/*
 * On creation, picks either the base overlay setup or an immediate close, depending on the overlay
 * type fixed at construction.
 */
package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import adutil.AdOverlayHelper;

public final class AdOverlayCloseActivity extends AdOverlayActivity {

    public final int overlayType;

    public AdOverlayCloseActivity(Activity activity, int overlayType) {
        super(activity);
        this.overlayType = overlayType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        switch (this.overlayType) {
            case 1:
                // Type 1 closes the hosting activity right away
                AdOverlayHelper.init();
                // The close reason is set before finish(), and this path skips the base onCreate
                // entirely.
                this.closeReason = com.google.android.gms.ads.internal.overlay.a_2.OTHER;
                this.activity.finish();
                return;
            default:
                // Every type other than 1 gets the base setup unchanged.
                super.onCreate(bundle);
                return;
        }
    }
}
