// Replacement for the Android-RateThisApp library (no registry serves it): lets go of the dismissed dialog.
package rate;

import android.content.DialogInterface;

/**
 * Lets go of the dialog once it is dismissed, so that a later launch may show it again.
 */
public class RateDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        RateThisApp.dialogRef = null;
    }
}
