/*
 * Asks for a new name for fileItem in an alert dialog built from an inflated layout. The text
 * field is prefilled with the current name minus its last extension. OK passes the dialog to
 * okListener, which reads the entered text through the public editText field; Cancel just closes.
 * Touching anywhere in the content hides the soft keyboard. fileItem must be set before the dialog
 * is created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.jallevio.garakuta.filemanager.R;

import java.io.File;

import model.FileItem;

public class RenameDialogFragment extends DialogFragment implements View.OnTouchListener {
    
    /**
     * Kept in a field so onTouch can reach its window token and move focus onto it.
     */
    public View contentView;
    
    public TextInputEditText editText;
    
    public InputMethodManager inputMethodManager;
    
    public FileItem fileItem;
    
    /**
     * Gets no text itself; it must read editText.
     */
    public DialogInterface.OnClickListener okListener;

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause keeps the dialog from being shown again with state that was never
        // saved.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_rename, null);
        // Registers this fragment as the touch handler; see onTouch.
        contentView.setOnTouchListener(this);
        editText = contentView.findViewById(R.id.text_content);
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // prefill with the file name without its extension
        File file = new File(fileItem.path);
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        // Only the last dot is removed: "a.tar.gz" gives "a.tar", "notes" stays "notes", and
        // ".bashrc" (dot at index 0) gives an empty string.
        editText.setText(lastDot != -1 ? name.substring(0, lastDot) : name);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(contentView);
        
        builder.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(dialog, which);
                        }
                        dismiss();
                    }
                });
        
        // negative button without a listener
        String cancelText = getString(R.string.dialog_cancel);
        // With a null listener, AlertDialog closes the dialog by itself on Cancel.
        builder.setNegativeButton(cancelText, null);
        
        return builder.create();
    }

    // hides the soft keyboard when the content is touched
    public boolean onTouch(View v, MotionEvent event) {
        inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Moving focus onto the container takes it away from the text field.
        contentView.requestFocus();
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
