// Stands in for androidx.lifecycle.LifecycleRegistry: hands on to the real registry.
package androidx.lifecycle;

import android.os.Looper;

/**
 * The real {@link LifecycleRegistry} with the two short names its callers use.
 */
public class h_2 extends LifecycleRegistry {

    public h_2(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Throws unless called on the main thread; methodName goes into the message.
     */
    public void c(String methodName) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    /**
     * Moves the registry to the given state.
     */
    public void f(d_2.c_2 state) {
        setCurrentState(state.state);
    }
}
