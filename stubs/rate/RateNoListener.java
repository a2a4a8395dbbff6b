// Replacement for the Android-RateThisApp library (no registry serves it): the "No" button.
package rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "No, thanks": the prompt is not shown again.
 */
public class RateNoListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateNoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateThisApp.setOptOut(context, true);
    }
}
