package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;
import androidx.fragment.app.l_2;

import com.jallevio.garakuta.filemanager.R;

public class ConfirmDialogFragment extends l_2 {
    
    public String title = "";
    
    public String message = "";
    
    public DialogInterface.OnClickListener yesListener;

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
        
        builder.b(B(R.string.dialog_yes),
                new DialogInterface.OnClickListener() {
                    
                    // A null yesListener is allowed; p0 runs either way, always after the caller's
                    // listener has returned.
                    public void onClick(DialogInterface dialog, int which) {
                        if (yesListener != null) {
                            yesListener.onClick(dialog, which);
                        }
                        p0(false, false);
                    }
                });
        // negative button without a listener
        String noText = B(R.string.dialog_no);
        // builder.a is the same object params points to, so this writes into the same parameters
        // as the title and message.
        AlertController.b_2 negativeParams = builder.a;
        negativeParams.i = noText;
        negativeParams.j = null;
        
        return builder.a();
    }
}
