// Stands in for the ad SDK's ad request (no real ad SDK here).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad request built from a {@link zzzj}; later changes to the builder do not reach it.
 */
public final class zzzk {
    public final List<String> testDeviceIds;

    public zzzk(zzzj builder) {
        testDeviceIds = Collections.unmodifiableList(new ArrayList<>(builder.testDeviceIds));
    }
}
