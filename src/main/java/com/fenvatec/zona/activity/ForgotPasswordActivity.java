/*
 * Shows a form where the user enters an email address to ask for a password reset. A click on the
 * button starts validation of the annotated email field. On success the address goes to a
 * background request task if a network is available; otherwise a no-network toast appears. Failed
 * rules put their message on the offending EditText as an inline error.
 */
package com.fenvatec.zona.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.Task.MyTaskForgot;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.utils.validation.Rule;
import com.fenvatec.zona.utils.validation.Validator;
import com.fenvatec.zona.utils.validation.annotation.Email;
import com.fenvatec.zona.utils.validation.annotation.Required;

public class ForgotPasswordActivity extends AppCompatActivity implements
        Validator.ValidationListener, View.OnClickListener {
    /**
     * Both rules apply to edtEmail: Required carries order 1 and Email order 2, and the Email
     * rule's message is the text onValidationFailed shows on the field.
     */
    @Email(order = 2, message = "Проверьте правильность email")
    @Required(order = 1)
    @BindView(R.id.etUserName) EditText edtEmail;
    @BindView(R.id.btnForgot) Button buttonForgot;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.view) LinearLayout layout;

    private String strEmail;
    private Validator validator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forgot);

        ButterKnife.bind(this);

        // The listener must be set before any click, since onClick calls validateAsync and the
        // outcome comes back through this activity's two validation callbacks.
        validator = new Validator(this);
        validator.setValidationListener(this);

        buttonForgot.setOnClickListener(this);

        // Hidden at start; the bar and layout are handed to the request task.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValidationSucceeded() {
        strEmail = edtEmail.getText().toString();

        // Uri.encode escapes the address for the query string, so a+b@host becomes a%2Bb%40host
        // and the plus is not read as a space.
        if (NetworkCheck.isNetworkAvailable(this))
            new MyTaskForgot(this, progressBar, layout, edtEmail)
                    .execute("https://video-portal.example/admin//api/forgot_password/?email=" + Uri.encode(strEmail));
        else 
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        String message = rule.getFailureMessage();

        // Only an EditText can show an inline error; any other failing view gets a fixed toast
        // instead.
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else 
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        validator.validateAsync();
    }
}
