package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;
import androidx.fragment.app.l_2;

import com.jallevio.garakuta.filemanager.R;

public class MessageDialogFragment extends l_2 {
    
    /**
     * title and message default to empty strings, so the builder never receives null unless a
     * caller assigns one.
     */
    public String title = "";
    
    public String message = "";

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
        params.f = message;
        
        builder.b(B(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    
                    // The OK button offers no caller hook; its only action is p0(false, false).
                    public void onClick(DialogInterface dialog, int which) {
                        p0(false, false);
                    }
                });
        return builder.a();
    }
}
