/*
 * Shows a titled list of strings in an alert dialog, passes the tapped row to a caller-supplied
 * listener, then closes itself. Callers fill the public fields before the dialog is created,
 * because onCreateDialog reads them only once. The fragment also dismisses itself whenever it
 * pauses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ChoiceDialogFragment extends DialogFragment {
    
    public String title = "";
    
    /**
     * Row labels; a row's position in this array is the index that itemListener receives.
     */
    public String[] items;
    
    /**
     * Optional; when null, a tap only closes the dialog.
     */
    public DialogInterface.OnClickListener itemListener;

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the dialog from coming back later, so the public fields never
        // need to be saved and restored.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setTitle(title);
        DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener() {
                    
                    // which is the tapped row's index, e.g. 2 for items[2].
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemListener != null) {
                            itemListener.onClick(dialog, which);
                        }
                        dismiss();
                    }
                };
        builder.setItems(items, listener);
        
        return builder.create();
    }
}
