// Stands in for Play services' common code: marks a connection that is bound untracked.
package common;

import android.content.ServiceConnection;

/**
 * Marks a ServiceConnection that ServiceBinder binds without keeping track of it.
 */
public interface UntrackedServiceConnection extends ServiceConnection {
}
