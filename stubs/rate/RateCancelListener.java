// Replacement for the Android-RateThisApp library (no registry serves it): the "Later" button.
package rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Later": the prompt comes back after the wait.
 */
public class RateCancelListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateThisApp.askLater(context);
    }
}
