package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;
import androidx.fragment.app.l_2;

public class ChoiceDialogFragment extends l_2 {
    
    public String title = "";
    
    /**
     * items has no default and stays null unless the caller assigns it before q0 runs.
     */
    public String[] items;
    
    public DialogInterface.OnClickListener itemListener;

    @Override
    public void R() {
        E = true;
        p0(false, false);
    }

    @Override
    public Dialog q0(Bundle savedInstanceState) {

        b_2.a_2 builder = new b_2.a_2(g());
        
        AlertController.b_2 params = builder.a;
        params.d = title;
        DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener() {
                    
                    // which is passed on unchanged; p0 runs even when itemListener is null.
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemListener != null) {
                            itemListener.onClick(dialog, which);
                        }
                        p0(false, false);
                    }
                };
        params.q = items;
        params.s = listener;
        
        return builder.a();
    }
}
