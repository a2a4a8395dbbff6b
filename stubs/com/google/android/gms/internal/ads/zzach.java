// Stands in for an ad SDK result type (no real ad SDK here); opaque, without members.
package com.google.android.gms.internal.ads;

/**
 * An ad result handed to listeners.
 */
public final class zzach {
}
