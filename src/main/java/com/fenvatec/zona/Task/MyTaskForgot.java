package com.fenvatec.zona.Task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvatec.zona.R;
import com.fenvatec.zona.netutils.ApiConnect;

import org.json.JSONObject;

/**
 * Asks the admin backend to send a password reset (execute(url)). The form is hidden behind the
 * progress bar meanwhile; then the server's message is shown: as a toast, the field cleared, when
 * the address has an account, otherwise as the field's error.
 */
public class MyTaskForgot extends AsyncTask<String, Void, String> {

    private final Activity activity;
    private final ProgressBar progressBar;
    private final LinearLayout layout;
    private final EditText editText;

    public MyTaskForgot(Activity activity, ProgressBar progressBar, LinearLayout layout, EditText editText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... urls) {
        return new ApiConnect().request(urls[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        progressBar.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        try {
            JSONObject answer = new JSONObject(result);
            String message = answer.optString("message");
            if (answer.optString("value").equals("1")) {
                editText.setText(null);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                editText.requestFocus();
                editText.setError(message);
            }
        } catch (Exception e) {
            Toast.makeText(activity, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
