// Stands in for androidx.lifecycle.LifecycleOwner under its scrambled name.
package androidx.lifecycle;

/**
 * A {@link LifecycleOwner} under the name the callers use.
 */
public interface g_2 extends LifecycleOwner {
}
