/*
 * Drives the rate prompt of RateThisApp through repeated app launches under Robolectric. Before a
 * launch, the tests write the launch count and install date into the prompt's shared preferences,
 * then read any shown dialog from RateThisApp.dialogRef. After pressing a button or the back key,
 * they check what was written back: the launch count, the ask-later date and the opt-out flag.
 * They also check whether a later launch prompts again.
 */
package com.jallevio.garakuta.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rate.RateThisApp;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = RateThisApp.prefs(app);
    /**
     * Taken when the test instance is built, before any launch, so an ask-later date written
     * during the test is at least this value.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void reset() throws Exception {
        // dialogRef is static, so without clearing it a prompt left from an earlier test would be
        // seen by the next one.
        RateThisApp.dialogRef = null;
        AppHost.newStorage();
    }

    /** Launches with the given launch count and install date; the prompt shown, or null. */
    private AlertDialog launch(int launches, long installDate) {
        // commit writes synchronously, so both values are stored before the launch reads them.
        prefs.edit().putInt("rta_launch_times", launches).putLong("rta_install_date", installDate).commit();
        AppHost.launch();
        // A null dialogRef means this launch showed no prompt; otherwise the reference is
        // unwrapped to the dialog.
        return RateThisApp.dialogRef == null ? null : RateThisApp.dialogRef.get();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppHost.idle();
        // Each button must close the prompt and clear dialogRef.
        assertNull(RateThisApp.dialogRef);
    }

    /** The fifth launch prompts; OK opens the store page and the prompt never comes back. */
    @Test
    public void fifthLaunchPromptsAndOkOpensStore() {
        // From fresh storage, launches one to four stay silent.
        for (int i = 1; i < 5; i++) {
            AppHost.launch();
            assertNull(RateThisApp.dialogRef);
        }
        AppHost.launch();
        AlertDialog dialog = RateThisApp.dialogRef.get();
        assertTrue(dialog.isShowing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        // OK opts out for good: even nine launches with an install date of 0 no longer prompt.
        assertTrue(prefs.getBoolean("rta_opt_out", false));
        assertNull(launch(9, 0));
    }

    /** Later and the back key wait again with a new count; old dates prompt; No opts out. */
    @Test
    public void laterBackKeyDatesAndNo() {
        // Four days before now; as an install and ask-later date, it is old enough to prompt with
        // zero launches.
        long old = now - TimeUnit.DAYS.toMillis(4);
        // Four stored launches plus this one prompt; Later resets the count to 0 and stores an
        // ask-later date of now or later.
        press(launch(4, now), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getInt("rta_launch_times", -1));
        assertTrue(prefs.getLong("rta_ask_later_date", 0) >= now);
        // The old install date alone no longer prompts, because the fresh ask-later date holds the
        // prompt back.
        assertNull(launch(0, old));

        // Moving the ask-later date back four days as well makes a zero-launch start prompt again.
        prefs.edit().putLong("rta_ask_later_date", old).commit();
        AlertDialog dialog = launch(0, old);
        // The back key is consumed and then acts like Later: count 0 and a new ask-later date.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        AppHost.idle();
        assertNull(RateThisApp.dialogRef);
        assertEquals(0, prefs.getInt("rta_launch_times", -1));
        assertTrue(prefs.getLong("rta_ask_later_date", 0) >= now);

        press(launch(4, now), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("rta_opt_out", false));
    }
}
