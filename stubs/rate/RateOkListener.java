// Replacement for the Android-RateThisApp library (no registry serves it): the "Rate now" button.
package rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate now": opens the app's store page and opts out of further prompts.
 */
public class RateOkListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateOkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.getMessage();
        }
        RateThisApp.setOptOut(context, true);
    }
}
