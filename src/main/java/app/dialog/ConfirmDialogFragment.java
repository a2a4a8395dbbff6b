/*
 * Asks a yes/no question in an alert dialog. Only "yes" runs caller code, through yesListener,
 * before the dialog closes. Title, message and listener are public fields that must be set before
 * the dialog is created. Pausing the fragment dismisses it, which counts as neither answer.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.filemanager.R;

public class ConfirmDialogFragment extends DialogFragment {
    
    public String title = "";
    
    public String message = "";
    
    /**
     * Optional; when null, "yes" just closes the dialog like "no".
     */
    public DialogInterface.OnClickListener yesListener;

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the dialog from coming back with fields that were never saved.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setTitle(title);
        builder.setMessage(message);
        
        builder.setPositiveButton(getString(R.string.dialog_yes),
                new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int which) {
                        if (yesListener != null) {
                            yesListener.onClick(dialog, which);
                        }
                        // Dismissed after the callback, so the listener runs while the fragment is
                        // still attached.
                        dismiss();
                    }
                });
        // negative button without a listener
        String noText = getString(R.string.dialog_no);
        // With a null listener, AlertDialog closes the dialog by itself when this button is
        // tapped.
        builder.setNegativeButton(noText, null);
        
        return builder.create();
    }
}
