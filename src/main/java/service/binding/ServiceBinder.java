/*
 * Wraps Context.bindService and unbindService and can record each bound connection in a concurrent
 * map, so that unbinding finds the registered instance. Tracking happens only when the enabledFlag
 * supplier yields true and the connection is not an UntrackedServiceConnection. A bind is refused
 * when the target package's ApplicationInfo.flags has bit 2097152 set. A bind that fails or throws
 * removes the connection it added. Unbind ignores IllegalArgumentException and
 * IllegalStateException, and a tracked entry is removed either way.
 */
package service.binding;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.common.zzn;
import com.google.android.gms.internal.common.zzo;

import java.util.concurrent.ConcurrentHashMap;

import common.UntrackedServiceConnection;

import util.PackageWrappers;

/**
 * Binds and unbinds services, optionally keeping track of the connections in use.
 */
public class ServiceBinder {

    public static final Object lock = new Object();
    /**
     * Consulted by shouldTrackConnection on every bind and unbind. It is initialised through
     * zzn.zza with DisabledFlagSupplier.FALSE_SUPPLIER.
     */
    public static zzo<Boolean> enabledFlag = zzn.zza(DisabledFlagSupplier.FALSE_SUPPLIER);

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile ServiceBinder instance;

    /**
     * Tracked connections, each mapped to itself.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap();

    /**
     * Returns the singleton instance of ServiceBinder.
     */
    public static ServiceBinder getInstance() {
        // The second null check inside the lock keeps two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceBinder();
                }
            }
        }
        return instance;
    }

    public boolean bind(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // The context's class name serves as the caller name, which is used only in the
        // duplicate-binding message.
        return bindInternal(context, context.getClass().getName(), intent, serviceConnection, flags);
    }

    public final boolean bindInternal(Context outerContext, String callerName, Intent serviceIntent, ServiceConnection connection, int flags) {
        ComponentName componentName = serviceIntent.getComponent();
        boolean isStopped = false;

        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            ApplicationInfo applicationInfo = null;
            try {
                // If the package is not found, applicationInfo stays null and binding goes ahead.
                applicationInfo = PackageWrappers.of(outerContext).context.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (applicationInfo != null && (applicationInfo.flags & 2097152) != 0) {
                isStopped = true;
            }
        }
        // a stopped package is not bound to
        if (isStopped) {
            return false;
        }
        if (shouldTrackConnection(connection)) {
            // putIfAbsent keeps the first registered connection when an equal one is already
            // tracked, and returns that earlier entry.
            ServiceConnection conn = connections.putIfAbsent(connection, connection);
            if (conn != null && connection != conn) {
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                        connection, callerName, serviceIntent.getAction());
            }
            boolean result = false;
            try {
                result = outerContext.bindService(serviceIntent, connection, flags);
            } finally {
                // The finally block also runs when bindService throws. remove(key, value) drops
                // the entry only while it still maps to this connection.
                if (!result) {
                    connections.remove(connection, connection);
                }
            }
            return result;
        } else {
            return outerContext.bindService(serviceIntent, connection, flags);
        }
    }

    @SuppressLint("UntrackedBindService")
    public void unbind(Context context, ServiceConnection connection) {
        if (shouldTrackConnection(connection)
                && connections.containsKey(connection)) {
            try {
                // Unbinds the instance stored at bind time, which may be a different object that
                // equals the argument.
                connection = connections.get(connection);
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException e) {
            } finally {
                // Removal happens in finally, so a failed unbind still forgets the connection.
                connections.remove(connection);
            }
        } else {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException e) {
            }
        }
    }

    /**
     * Checked separately at bind and at unbind, so both calls must see the same flag value for a
     * tracked connection to be removed.
     */
    public static boolean shouldTrackConnection(ServiceConnection connection) {
        return enabledFlag.zza() && !(connection instanceof UntrackedServiceConnection);
    }
}
