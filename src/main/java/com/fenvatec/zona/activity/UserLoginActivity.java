/*
 * Collects an e-mail and password, checks them with the annotation-driven Validator, then posts
 * them in an AsyncTask and reads a JSON answer. A click only starts validation. On success,
 * onValidationSucceeded checks the network and starts LoginTask, while a failed rule puts its
 * message on the offending field. During the request the form is hidden behind a progress bar, and
 * both are restored before the answer is parsed.
 */
package com.fenvatec.zona.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatec.zona.R;
import com.fenvatec.zona.netutils.ApiConnect;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.utils.validation.Rule;
import com.fenvatec.zona.utils.validation.Validator;
import com.fenvatec.zona.utils.validation.annotation.Email;
import com.fenvatec.zona.utils.validation.annotation.Required;

import org.json.JSONObject;

/**
 * Login with e-mail and password against the admin backend. On success MyApplication keeps the
 * user and the main screen is opened anew, so its drawer shows "Профиль" and "Выйти".
 */
public class UserLoginActivity extends AppCompatActivity implements
        Validator.ValidationListener, View.OnClickListener {

    @Email(order = 2, message = "Проверьте правильность email")
    @Required(order = 1)
    EditText edtEmail;
    @Required(order = 3, message = "Введите пароль")
    EditText edtPassword;
    /**
     * The form container that is swapped with the progress bar while a request runs.
     */
    private LinearLayout layout;
    private ProgressBar progressBar;
    private Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        edtEmail = findViewById(R.id.etUserName);
        edtPassword = findViewById(R.id.etPassword);
        layout = findViewById(R.id.view);
        progressBar = findViewById(R.id.progressBar);
        Button buttonLogin = findViewById(R.id.btnLogin);

        validator = new Validator(this);
        validator.setValidationListener(this);
        buttonLogin.setOnClickListener(this);
        findViewById(R.id.tvForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserLoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The outcome arrives through the listener callbacks below, not as a return value.
        validator.validateAsync();
    }

    @Override
    public void onValidationSucceeded() {
        // The e-mail is trimmed of surrounding spaces, but the password is sent as typed, so
        // spaces in it count.
        if (NetworkCheck.isNetworkAvailable(this))
            new LoginTask().execute(edtEmail.getText().toString().trim(), edtPassword.getText().toString());
        else
            Toast.makeText(getApplicationContext(), R.string.msg_no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        // The cast assumes the failing view is an EditText, which holds for both annotated fields
        // above.
        view.requestFocus();
        ((EditText) view).setError(rule.getFailureMessage());
    }

    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, with the parameters in the order execute received them:
            // e-mail first, password second.
            return new ApiConnect().request("https://api.example/admin//api/login",
                    "email", params[0], "password", params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            try {
                // A result that is not a JSON object, or a success answer without user or user_id,
                // ends in the catch with a generic server-error toast.
                JSONObject answer = new JSONObject(result);
                // The server's message is shown whatever the outcome, including a refused login.
                Toast.makeText(getApplicationContext(), answer.optString("message"), Toast.LENGTH_SHORT).show();
                // Only a value of exactly "1" counts as success; anything else leaves the user on
                // this screen.
                if (!answer.optString("value").equals("1")) return;
                JSONObject user = answer.getJSONObject("user");
                MyApplication.getInstance().saveLogin(user.getString("user_id"));
                Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                // If MainActivity is already in the task, it and everything above it are finished
                // and a new instance is created, so its drawer is rebuilt with the saved login.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
