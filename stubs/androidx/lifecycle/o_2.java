// Stands in for androidx.lifecycle.ReportFragment: hands on to ReportFragment.injectIfNeededIn.
package androidx.lifecycle;

import android.app.Activity;

/**
 * Adds the real ReportFragment to an activity so it reports its lifecycle events.
 */
public final class o_2 {

    private o_2() {
    }

    public static void c(Activity activity) {
        ReportFragment.injectIfNeededIn(activity);
    }
}
