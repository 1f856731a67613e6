/*
 * Loads the privacy policy HTML from the admin backend with Retrofit and shows it as styled text
 * in a TextView. onCreate finds both views before it starts the request, because the callbacks
 * write to them. A failed status, an empty body and a network error all show the same failure
 * message, and the progress bar is hidden in each case.
 */
package com.fenvatec.zona.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvatec.zona.R;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.model.Settings;
import com.fenvatec.zona.tools.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Privacy policy and rules: the HTML text of api/get_privacy_policy from the admin backend.
 */
public class PrivacyPolicy extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;

    private void getPrivacyPolicy() {
        // A new Retrofit client is built for this one request; Retrofit requires the base URL to
        // end with a slash, as this one does.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getPrivacyPolicy().enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                Tools.progressBar(progressBar, false);
                if (response.isSuccessful() && response.body() != null) {
                    // Html.fromHtml turns the server's markup into styled text, so tags appear as
                    // formatting rather than raw text.
                    textView.setText(Html.fromHtml(response.body().getPrivacyPolicy()));
                } else {
                    textView.setText(R.string.failed_request);
                }
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                textView.setText(R.string.failed_request);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Политика и правила");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textView = findViewById(R.id.textPolicy);
        progressBar = findViewById(R.id.progressBar);
        // This is called last so that textView and progressBar are assigned before any callback
        // can use them.
        getPrivacyPolicy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
