/*
 * Shows the settings menu as a list and turns a tap on a row into the matching screen, dialog or
 * share sheet. onCreate binds views with ButterKnife, sets up the toolbar, fills settingsList from
 * Settings.getSettings() and gives it to AdapterSettings with this activity as the click listener,
 * so taps come back to onItemClick. onItemClick picks the action by comparing the row's name with
 * fixed titles, and a row matching none of them does nothing. The toolbar's up arrow is handled in
 * onOptionsItemSelected as a back press.
 */
package com.fenvatec.zona.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PinkiePie;
import com.fenvatec.zona.R;
import com.fenvatec.zona.adapter.AdapterSettings;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements AdapterSettings.OnItemClickListener {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.relativeLayoutAd) RelativeLayout relativeLayout;
    AdapterSettings adapterSettings;
    /**
     * Filled once in onCreate. The adapter is built from this same list.
     */
    List<Settings> settingsList = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, because toolbar is null until then. Enabling home-as-up
     * shows the arrow whose clicks arrive as android.R.id.home.
     */
    private void setToolbar(){
        toolbar.setTitle("Настройки");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Builds and shows a dialog with the installed package's version name after the app_version
     * label.
     */
    public void aboutDialog(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View aboutDialogView = factory.inflate(R.layout.custom_dialog_about, null);
        TextView appVersion = aboutDialogView.findViewById(R.id.appVersion);
        // The lookup is for this app's own package name. If it throws anyway, the text view keeps
        // whatever the layout gives it and the dialog is still shown.
        try {
            String versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            appVersion.setText(getResources().getString(R.string.app_version) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With setCancelable(false) the back key and outside taps do not close the dialog, so the
        // OK button is the only way out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(aboutDialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before setToolbar and the RecyclerView setup, because both use bound
        // fields.
        ButterKnife.bind(this);
        setToolbar();

        PinkiePie.DianePie();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // addAll puts the items into this activity's own list instead of keeping the list object
        // returned by getSettings.
        settingsList.addAll(Settings.getSettings());

        adapterSettings = new AdapterSettings(settingsList, this);
        // The adapter also gets this in its constructor. The listener set here is what sends taps
        // to onItemClick.
        adapterSettings.setOnItemClickListener(this);
        recyclerView.setAdapter(adapterSettings);
    }

    @Override
    public void onItemClick(View view, Settings settings, int position) {
        // Titles are compared exactly, so a renamed entry in Settings must be renamed here too or
        // its row does nothing. Rows with a null name are skipped.
        if(settings.getNameapp() != null){
           if(settings.getNameapp().equals("Настройки воспроизведения")){
               startActivity(new Intent(this, SettingsVideo.class));
           }

            if(settings.getNameapp().equals("Правообладателям")){
                startActivity(new Intent(this, PravoActivity.class));
            }
            if(settings.getNameapp().equals("Политика и правила")){
                startActivity(new Intent(this, PrivacyPolicy.class));
            }

            if(settings.getNameapp().equals("О приложении")){
                aboutDialog();
            }

            if(settings.getNameapp().equals("Поделиться")){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // When the flag is false, the shared text is share_app_gp followed by
                // Constants.marketUrl. When it is true, only the share_app_sait string is sent.
                if (!Constants.shareAppGooglePlay) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_gp) + Constants.marketUrl);
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_sait));
                }
                // With ACTION_SEND and type text/plain, the system offers the apps that can
                // receive plain text.
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the up-arrow click and acts like the system back button. Any other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
