// Stands in for the ad SDK's overlay close reason type (no real ad SDK here).
package com.google.android.gms.ads.internal.overlay;

/**
 * Why an ad overlay was closed.
 */
public enum a_2 {
    OTHER
}
