package common;

import android.content.ServiceConnection;

/**
 * Marks a ServiceConnection that ServiceBinder binds without keeping track of it.
 */
public interface UntrackedServiceConnection extends ServiceConnection {
}
