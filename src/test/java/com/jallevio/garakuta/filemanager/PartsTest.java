/*
 * Calls helper classes directly as outside code would: a material radio button's theme tint and
 * ColorStateHelper, LifecycleActivity's key routing and state saving, ServiceBinder, the
 * safe-parcel reading and writing of AdOverlayParams, and AdOverlayCloseActivity. Each test builds
 * its own activity, context or Parcel, so nothing is shared between tests.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import activities.LifecycleActivity;
import ads.overlay.AdOverlayCloseActivity;
import ads.overlay.AdOverlayParams;
import ads.overlay.AdParamsCreator;
import androidx.lifecycle.Lifecycle;
import com.google.android.gms.ads.internal.overlay.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import parcel.ParcelUtils;
import service.binding.ServiceBinder;
import support.color.ColorStateHelper;
import ui.material.MaterialRadioButton;

/** The parts the app carries for other code, called as that code would. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private static final int ENABLED = android.R.attr.state_enabled;

    /** A radio button with useMaterialThemeColors takes its checked tint from the theme. */
    @Test
    public void radioButtonTakesThemeColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppTheme_Blue supplies the colorControlActivated value that the button's checked tint
        // must match.
        Context themed = new ContextThemeWrapper(activity, R.style.AppTheme_Blue);
        MaterialRadioButton button = new MaterialRadioButton(themed, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());
        activity.setContentView(button);
        TypedValue activated = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        ColorStateList tint = button.getButtonTintList();
        // Only the enabled and checked state gets the activated colour; enabled alone gets a
        // different one.
        assertEquals(activated.data, tint.getColorForState(new int[] {ENABLED, android.R.attr.state_checked}, 0));
        assertNotEquals(activated.data, tint.getColorForState(new int[] {ENABLED}, 0));

        // A null list yields a list whose default colour is 0, and a state counts as interactive
        // only with something beyond enabled, such as pressed.
        assertEquals(0, ColorStateHelper.fixColorStateList(null).getDefaultColor());
        assertTrue(ColorStateHelper.isEnabledAndInteractive(new int[] {ENABLED, android.R.attr.state_pressed}));
        assertFalse(ColorStateHelper.isEnabledAndInteractive(new int[] {ENABLED}));
    }

    /** Keys reach the focused view; saving state marks the lifecycle CREATED. */
    @Test
    public void lifecycleActivityRoutesKeysAndSaves() {
        ActivityController<LifecycleActivity> controller = Robolectric.buildActivity(LifecycleActivity.class).setup();
        LifecycleActivity activity = controller.get();
        View view = new View(activity);
        view.setFocusableInTouchMode(true);
        // The count lives in an array so the lambda can change it; the listener consumes only
        // KEYCODE_A and counts each one.
        int[] keys = {0};
        view.setOnKeyListener((v, code, e) -> code == KeyEvent.KEYCODE_A && ++keys[0] > 0);
        activity.setContentView(view);
        AppHost.idle();
        // The key reaches the view only while it holds focus.
        assertTrue(view.requestFocus());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, keys[0]);
        // After pause and saving state the lifecycle stands at CREATED.
        controller.pause().saveInstanceState(new Bundle());
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
    }

    /** Binds and unbinds a service, refuses a stopped package, tracks nothing. */
    @Test
    public void serviceBinderBindsUnbindsAndSkipsStopped() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("org.other", "org.other.Service");
        // Binding to this component hands the connection this Binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new Binder());
        IBinder[] bound = {null};
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        ServiceBinder binder = ServiceBinder.getInstance();
        assertTrue(binder.bind(app, new Intent().setComponent(service), connection, Context.BIND_AUTO_CREATE));
        AppHost.idle();
        assertNotNull(bound[0]);
        // The binder keeps no record of the connection after binding.
        assertTrue(binder.connections.isEmpty());
        binder.unbind(app, connection);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));

        // An installed package whose application flags hold FLAG_STOPPED makes bind return false
        // without registering any connection.
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "org.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Intent intent = new Intent().setClassName("org.stopped", "org.stopped.Service");
        assertFalse(binder.bind(app, intent, connection, Context.BIND_AUTO_CREATE));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** A safe-parcel with fields in any order and an unknown one reads back; an overrun throws. */
    @Test
    public void adParamsReadSafeParcel() {
        Parcel p = Parcel.obtain();
        // The object header is opened first; the fields inside may come in any order.
        int object = AdOverlayParams.beginField(p, ParcelUtils.OBJECT_HEADER);
        // Each field header packs the payload size in the upper 16 bits and the field id in the
        // lower: field 11 with 4 bytes, then field 42 with an 8-byte long that the reader does not
        // know and must skip by its size.
        p.writeInt(4 << 16 | 11);
        p.writeInt(1);
        p.writeInt(8 << 16 | 42);
        p.writeLong(7);
        // String fields are opened and closed around their payload; field 3 is read back as the
        // url and field 2 as the action, written here in reverse order.
        int url = AdOverlayParams.beginField(p, 3);
        p.writeString("http://u");
        AdOverlayParams.endField(p, url);
        int action = AdOverlayParams.beginField(p, 2);
        p.writeString("view");
        AdOverlayParams.endField(p, action);
        AdOverlayParams.endField(p, object);
        p.setDataPosition(0);
        AdOverlayParams params = (AdOverlayParams) new AdParamsCreator().createFromParcel(p);
        assertEquals("view", params.action);
        assertEquals("http://u", params.url);
        // A field never written stays null.
        assertNull(params.mimeType);
        assertTrue(params.allowed);

        p = Parcel.obtain();
        // The object claims 4 bytes, but its one field header announces 8 more, so reading goes
        // past the object's end and throws.
        p.writeInt(4 << 16 | ParcelUtils.OBJECT_HEADER);
        p.writeInt(8 << 16 | 42);
        p.writeLong(7);
        p.setDataPosition(0);
        // A separate local is needed because the lambda can only use an effectively final
        // variable.
        Parcel overrun = p;
        assertThrows(ParcelUtils.ParseException.class, () -> new AdParamsCreator().createFromParcel(overrun));
    }

    /** writeToParcel gives what the creator reads back, intent and listener included. */
    @Test
    public void adParamsRoundTrip() {
        Binder listener = new Binder();
        Parcel p = Parcel.obtain();
        // The object is written with writeToParcel and read back through CREATOR; the listener
        // comes back as the same Binder instance.
        new AdOverlayParams("a", null, "m", null, null, null, null, new Intent("go"), listener, false).writeToParcel(p, 0);
        p.setDataPosition(0);
        AdOverlayParams params = (AdOverlayParams) AdOverlayParams.CREATOR.createFromParcel(p);
        assertEquals("m", params.mimeType);
        assertEquals("go", params.intent.getAction());
        assertSame(listener, params.listener);
    }

    /** Overlay type 1 closes its host activity with reason OTHER; other types leave it open. */
    @Test
    public void closeOverlayFinishesHostOnlyForTypeOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 finishes the host and records the close reason; type 2 leaves its host running.
        AdOverlayCloseActivity close = new AdOverlayCloseActivity(host, 1);
        close.onCreate(null);
        assertTrue(host.isFinishing());
        assertEquals(a_2.OTHER, close.closeReason);

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new AdOverlayCloseActivity(other, 2).onCreate(null);
        assertFalse(other.isFinishing());
    }
}
