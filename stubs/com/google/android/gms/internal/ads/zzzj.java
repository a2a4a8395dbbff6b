// Stands in for the ad SDK's ad request builder (no real ad SDK here).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of an ad request.
 */
public final class zzzj {
    /**
     * Test device ids in the order they were added.
     */
    final List<String> testDeviceIds = new ArrayList<>();

    /**
     * Adds a test device id.
     */
    public void zzcg(String deviceId) {
        testDeviceIds.add(deviceId);
    }
}
