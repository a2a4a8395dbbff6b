// Stands in for androidx.core.view.KeyEventDispatcher: hands on to the real dispatcher.
package i0;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.KeyEventDispatcher;

/**
 * Key event dispatch under the short names its callers use.
 */
public final class e_2 {

    private e_2() {
    }

    /**
     * Gives the view's unhandled-key listeners the first pass; true when they consumed the event.
     */
    public static boolean a(View root, KeyEvent event) {
        return KeyEventDispatcher.dispatchBeforeHierarchy(root, event);
    }

    /**
     * Dispatches the event, with component.e(event) as the component's default handling.
     */
    public static boolean b(a_2 component, View root, Window.Callback callback, KeyEvent event) {
        KeyEventDispatcher.Component adapter = component == null ? null : component::e;
        return KeyEventDispatcher.dispatchKeyEvent(adapter, root, callback, event);
    }

    /**
     * Stands in for {@link KeyEventDispatcher.Component}; e is superDispatchKeyEvent.
     */
    public interface a_2 {
        boolean e(KeyEvent event);
    }
}
