package ads.overlay;

import android.app.Activity;

public final class AdOverlayFinishActivity extends AdOverlayActivity {
    // Every variant is constructed the same way.
    public AdOverlayFinishActivity(Activity activity, int variant) {
        // variant is neither stored nor passed on, so it has no effect.
        super(activity);
    }
}
