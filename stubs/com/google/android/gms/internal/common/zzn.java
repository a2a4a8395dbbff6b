// Stands in for Play services' internal supplier helper (com.google.android.gms.internal.common.zzn).
package com.google.android.gms.internal.common;

/**
 * Makes suppliers that ask once and keep the value.
 */
public final class zzn {

    private zzn() {
    }

    /**
     * Returns a supplier that asks the given one on its first call only and then returns the same
     * value; safe to call from several threads.
     */
    public static <T> zzo<T> zza(final zzo<T> supplier) {
        return new zzo<T>() {
            private final Object lock = new Object();
            private volatile boolean done;
            private T value;

            @Override
            public T zza() {
                if (!done) {
                    synchronized (lock) {
                        if (!done) {
                            value = supplier.zza();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
