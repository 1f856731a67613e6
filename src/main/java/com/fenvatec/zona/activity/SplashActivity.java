/*
 * At launch, checks connectivity and, when there is a connection, fetches the app settings once
 * through a Retrofit client. Whether the call succeeds, returns an unusable body or fails, it then
 * moves on to MainActivity. The settings are stored in static Constants fields, which later
 * screens read.
 */
package com.fenvatec.zona.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.SettingsCall;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: loads the app settings (the newest version, its change log and APK) into
 * Constants and opens MainActivity; without a network it shows the no-internet dialog.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection no request is made and MainActivity is not opened; the activity
        // stays behind the dialog shown by Tools.dialogNoInet.
        if (!NetworkCheck.isConnect(this)) {
            Tools.dialogNoInet(this);
            return;
        }
        Api api = new Retrofit.Builder()
                .baseUrl("https://api.example/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        // Retrofit runs the call off the main thread and delivers onResponse or onFailure on the
        // Android main thread, so openMain can start an activity directly.
        api.getSettingsApp().enqueue(new Callback<SettingsCall>() {
            @Override
            public void onResponse(Call<SettingsCall> call, Response<SettingsCall> response) {
                SettingsCall settings = response.body();
                // Constants keep their previous values unless a body is present and its status is
                // exactly "ok"; an HTTP error response has a null body and still reaches openMain.
                if (settings != null && settings.getStatus().equals("ok")) {
                    Constants.checkNewVersion = true;
                    Constants.newVersionCode = settings.getVersionCode();
                    Constants.changeLog = settings.getChangeLog();
                    Constants.apkUrl = settings.getApkUrl();
                }
                openMain();
            }

            @Override
            public void onFailure(Call<SettingsCall> call, Throwable t) {
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
