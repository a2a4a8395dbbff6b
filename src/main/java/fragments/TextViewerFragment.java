/*
 * Shows a text file's content in an EditText; filePath has to be set before onStart. onStart
 * detects the charset with CharsetDetector, decodes the file line by line with it and replaces the
 * EditText's text. On an exception the message is shown instead, unless filePath is null.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jallevio.garakuta.filemanager.R;

import utils.CharsetDetector;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TextViewerFragment extends Fragment {
    public View rootView;
    public String filePath;
    public EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_text_viewer, container, false);
        editText = rootView.findViewById(R.id.editText);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            String data = "";
            String charset = CharsetDetector.detectCharset(filePath);
            FileInputStream fileInputStream = new FileInputStream(filePath);
            // An unsupported charset name makes this constructor throw, which lands in the catch.
            BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream, charset));
            StringBuffer buf = new StringBuffer();
            // readLine drops line endings and each line gets "\n" appended, so "a\r\nb" becomes
            // "a\nb\n".
            while ((data = br.readLine()) != null) {
                buf.append(data);
            buf.append("\n");
            }
            fileInputStream.close();
            // Runs on every onStart, replacing whatever was in the EditText.
            editText.setText(buf.toString());
        } catch(Exception e) {
            String aa = e.getMessage();
            // after a recreation filePath is unset and the text restored with the view stays
            if (filePath != null) editText.setText(aa);
        }

    }
}
