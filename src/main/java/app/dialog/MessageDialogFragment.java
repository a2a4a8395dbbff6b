/*
 * Shows a title and message in an alert dialog with a single OK button that closes it. The text
 * comes from public fields set before creation. Pausing the fragment also dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.filemanager.R;

public class MessageDialogFragment extends DialogFragment {
    
    public String title = "";
    
    public String message = "";

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the dialog from being shown again when the fragment returns.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setTitle(title);
        builder.setMessage(message);
        
        builder.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller is never told which way the dialog closed.
                        dismiss();
                    }
                });
        return builder.create();
    }
}
