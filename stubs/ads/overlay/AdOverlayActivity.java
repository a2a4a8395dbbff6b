// Stands in for the ad SDK's overlay base (no real ad SDK, no network): holds the host activity and the close reason.
package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.internal.overlay.a_2;

/**
 * Base of the ad overlays, each shown inside a host activity.
 */
public class AdOverlayActivity {

    /**
     * The activity that hosts this overlay.
     */
    public final Activity activity;

    /**
     * Why the overlay was closed; null while it is open.
     */
    public a_2 closeReason;

    public AdOverlayActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called when the host activity is created; the base overlay does nothing here.
     */
    public void onCreate(Bundle bundle) {
    }
}
