// Stands in for Play services' internal supplier interface (com.google.android.gms.internal.common.zzo).
package com.google.android.gms.internal.common;

/**
 * Supplies a value of type T.
 */
public interface zzo<T> {
    T zza();
}
