// Replacement for the Android-RateThisApp library (no registry serves it): the prompt state and its preferences.
package rate;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * State of the rate prompt. The values are read from the "RateThisApp" preferences when the file
 * list is created; the dialog's listeners write their choice back through the helpers below.
 */
public class RateThisApp {
    public static final String PREF_NAME = "RateThisApp";
    public static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public static final String KEY_OPT_OUT = "rta_opt_out";
    public static final String KEY_ASK_LATER_DATE = "rta_ask_later_date";

    public static Options options;
    public static Date installDate;
    public static int launchTimes;
    public static boolean optedOut;
    public static Date askLaterDate;
    /** The dialog being shown, so that no second one opens while it is alive. */
    public static WeakReference<AlertDialog> dialogRef;

    public static class Options {
        /** days to wait after the install and after "later" */
        public final int days;
        /** launches after which the prompt is shown */
        public final int maxLaunches;

        public Options(int days, int maxLaunches) {
            this.days = days;
            this.maxLaunches = maxLaunches;
        }
    }

    /** The user rated the app or declined: the prompt is not shown again. */
    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
        optedOut = optOut;
    }

    /** Asks again once the wait has passed: stores now as the ask-later date and starts the count again. */
    public static void askLater(Context context) {
        askLaterDate = new Date();
        launchTimes = 0;
        prefs(context).edit().putLong(KEY_ASK_LATER_DATE, askLaterDate.getTime())
                .putInt(KEY_LAUNCH_TIMES, 0).apply();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
