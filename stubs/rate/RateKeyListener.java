// Replacement for the Android-RateThisApp library (no registry serves it): the back key as "Later".
package rate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the prompt as "Later".
 */
public class RateKeyListener implements DialogInterface.OnKeyListener {
    public final Context context;

    public RateKeyListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        RateThisApp.askLater(context);
        dialog.dismiss();
        return true;
    }
}
