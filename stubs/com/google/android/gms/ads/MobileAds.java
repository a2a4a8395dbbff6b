// Stands in for the ad SDK's MobileAds (no real ad SDK, no network): only records the call.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ad stand-in.
 */
public final class MobileAds {
    /**
     * True once initialize has been called.
     */
    public static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
