/*
 * Activity that keeps its own lifecycle registry and returns it from getLifecycle, so code
 * treating it as a lifecycle owner can observe it. Key and shortcut events go first to e_2.a with
 * the window's decor view, and a true result consumes them. Remaining key events go to e_2.b with
 * this activity as the e_2.a_2 callback, whose e method runs the default dispatch.
 */
package activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.d_2;
import androidx.lifecycle.g_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.o_2;

import i0.e_2;

public class LifecycleActivity extends Activity implements g_2, e_2.a_2 {
    public h_2 lifecycleRegistry;

    public LifecycleActivity() {
        // Created in the constructor, so getLifecycle already has a registry to return before
        // onCreate.
        this.lifecycleRegistry = new h_2(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        h_2 registry = this.lifecycleRegistry;
        d_2.c_2 state = d_2.c_2.CREATED;
        registry.c("markState");
        registry.c("setCurrentState");
        // Set before super.onSaveInstanceState, so the registry is already at CREATED while state
        // is saved.
        registry.f(state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && e_2.a(decorView, event)) {
            return true;
        }
        return e_2.b(this, decorView, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && e_2.a(decorView, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    // Hands the key event to the default Activity handling
    @Override
    public boolean e(KeyEvent event) {
        // super matters here: calling dispatchKeyEvent would re-enter the override above and loop
        // through e_2 again.
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint({"RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        o_2.c(this);
    }

    /**
     * Returns lifecycleRegistry, so LifecycleOwner callers see this activity's lifecycle.
     */
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
