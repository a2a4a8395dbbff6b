package service.binding;

import com.google.android.gms.internal.common.zzo;

/**
 * Supplies the flag that enables connection tracking in {@link ServiceBinder}; always false.
 */
public final class DisabledFlagSupplier implements zzo {
    public static final zzo FALSE_SUPPLIER = new DisabledFlagSupplier();

    @Override
    public final Object zza() {
        Object lock = ServiceBinder.lock;
        // Returns false as a Boolean, so ServiceBinder never tracks connections.
        return false;
    }
}
