// Stands in for the ad SDK's banner AdView (no real ad SDK, no network): a grey box saying "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzzk;

/**
 * Banner placeholder that keeps the last ad request it was given.
 */
public class AdView extends FrameLayout {
    /**
     * Takes the ad requests for this view.
     */
    public final Loader b = new Loader();

    private zzzk lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the last request given to b.zza, or null before the first.
     */
    public zzzk getLastRequest() {
        return lastRequest;
    }

    /**
     * Records ad requests on the view; nothing is loaded.
     */
    public final class Loader {
        public void zza(zzzk request) {
            lastRequest = request;
        }
    }
}
