/*
 * Lets the user pick a video player, flip four playback and history options, and clear the video
 * cache, watch history and search history. Each setting lives in a static field of Constants and
 * is saved to the "mysettings" SharedPreferences under a fixed key. onCreate copies the statics
 * into the widgets before it attaches listeners, so loading the current state does not run the
 * handlers. Each switch shows the inverse of its flag: checked means the Constants field is false.
 */
package com.fenvatec.zona.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.constants.Constants;

import java.io.File;

public class SettingsVideo extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.radioGroup1) RadioGroup radioGroup;
    @BindView(R.id.radioButton1) RadioButton radioButtonExo;
    @BindView(R.id.radioButton2) RadioButton radioButtonMx;
    @BindView(R.id.radioButton3) RadioButton radioButtonVlc;
    @BindView(R.id.radioButton4) RadioButton radioButtonWeb;
    @BindView(R.id.radioButton5) RadioButton radioButtonOther;
    @BindView(R.id.switchQuality) SwitchCompat switchQuality;
    @BindView(R.id.switchCache) SwitchCompat switchCache;
    @BindView(R.id.switchHistory) SwitchCompat switchHistory;
    @BindView(R.id.switchSearch) SwitchCompat switchSearch;
    @BindView(R.id.cleanCache) Button buttonCleanCache;
    @BindView(R.id.cleanHistory) Button buttonCleanHistory;
    @BindView(R.id.cleanSearchHistory) Button buttonCleanSearchHistory;
    private SharedPreferences mSettings;
    /**
     * Created once in onCreate and shared by every handler. Each handler calls apply after its
     * puts.
     */
    private SharedPreferences.Editor editor;
////чтение файлов и подсчет размера папки кэша///
    private String dirSize(File dir) {

        // Adds up the lengths of the folder's direct children, so files inside subfolders are not
        // counted, and formats the total with integer division. For example, 3,500,000 bytes is at
        // least 1048576, so it gives "3 Mb", while 500,000 bytes gives "488 Kb". A missing folder
        // gives "0", but an existing empty one gives "0 Kb".
        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for(int i = 0; i < fileList.length; i++) {
                // Sum the file size in bytes
                result += fileList[i].length();
            }
            if(result >= 1048576)
                return (result/1048576)+" Mb";
            else
                return (result/1024)+" Kb";
        } return "0";
    }

    private void cleancashe(File dir) {

        // Deletes only the direct children and ignores whether each delete worked. File.delete
        // removes only empty directories, so a subfolder that has contents stays.
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            for(int i = 0; i < fileList.length; i++){
                fileList[i].delete();
            }
        }

    }

    /**
     * Called in onCreate before any listener is attached, so setting the widgets here does not
     * reach onCheckedChanged.
     */
    private void getSettingsVideo(){

        //устанавливаем настройки для текущей активити
        if(Constants.qualityVIdeo) {
            switchQuality.setChecked(false);
        } else {
            switchQuality.setChecked(true);
        }

        if(Constants.cacheVideo) {
            switchCache.setChecked(false);
        } else {
            switchCache.setChecked(true);
        }

        if(Constants.history) {
            switchHistory.setChecked(false);
        } else {
            switchHistory.setChecked(true);
        }
        if(Constants.searchHistory) {
            switchSearch.setChecked(false);
        } else {
            switchSearch.setChecked(true);
        }

        // A value other than these five leaves every radio button unchecked.
        switch (Constants.namePlayer) {
            case "exo": radioButtonExo.setChecked(true);
                break;
            case "mx": radioButtonMx.setChecked(true);
                break;
            case "web": radioButtonWeb.setChecked(true);
                break;
            case "vlc": radioButtonVlc.setChecked(true);
                break;
            case "other": radioButtonOther.setChecked(true);
                break;
        }
    }

    private void initToolbar(){
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Настройки воспроизведения");
        }
    }

    /**
     * Inflates a dialog layout, puts str into its changeLog text view and shows it with no
     * buttons.
     */
    private void showInfoDialog(String str){
        LayoutInflater factory = LayoutInflater.from(getApplicationContext());
        final View infoDialogView = factory.inflate(R.layout.custom_dialog_newversion, null);
        TextView textView = infoDialogView.findViewById(R.id.changeLog);
        textView.setText(str);
        final AlertDialog.Builder builder = new AlertDialog
                .Builder(this)
                .setView(infoDialogView);
        builder.show();
    }

    /**
     * Stores the inverse of isChecked in the switch's Constants flag. For example, turning
     * switchCache on sets cacheVideo to false and puts false under "casheVideo". The static field
     * changes at once, and apply writes the preferences in the background.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        //логика свитчей
        switch (buttonView.getId()) {
            case R.id.switchQuality:
                if (isChecked) Constants.qualityVIdeo = false;
                else Constants.qualityVIdeo = true;
                editor.putBoolean("qualityVideo", Constants.qualityVIdeo);
                break;
            case R.id.switchCache:
                if (isChecked) Constants.cacheVideo = false;
                else Constants.cacheVideo = true;
                editor.putBoolean("casheVideo", Constants.cacheVideo);
                break;
            case R.id.switchHistory:
                if (isChecked) Constants.history = false;
                else Constants.history = true;
                editor.putBoolean("history", Constants.history);
                break;
            case  R.id.switchSearch:
                if (isChecked) Constants.searchHistory = false;
                else Constants.searchHistory = true;
                editor.putBoolean("search_history", Constants.searchHistory);
                break;
        }
        // apply runs on every call, even for an id outside the four cases, when nothing was put.
        editor.apply();
    }

    // логика радиобаттона

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unlisted id leaves namePlayer as it was, but that value is still written back below.
        switch (checkedId) {
            case R.id.radioButton1: Constants.namePlayer = "exo"; break;
            case R.id.radioButton2: Constants.namePlayer = "mx"; break;
            case R.id.radioButton3: Constants.namePlayer = "vlc"; break;
            case R.id.radioButton4: Constants.namePlayer = "web"; break;
            case R.id.radioButton5: Constants.namePlayer = "other"; break;
            default: break;
        }
        // Saved under "videoPlayer" as one of the five short names that getSettingsVideo maps back
        // to a radio button.
        editor.putString("videoPlayer", Constants.namePlayer);
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clears the "video-cache" folder under the app's external cache directory, the same
            // folder dirSize measures.
            case R.id.cleanCache:  cleancashe(new File(getExternalCacheDir(),"video-cache"));
                Toast.makeText(SettingsVideo.this,"Кэш приложения очищен", Toast.LENGTH_SHORT).show();
                // recreate restarts the activity, so onCreate measures the folder again and
                // updates the button label.
                recreate();
                break;
            // Watch history is cleared through RealmController, and the screen is not recreated.
            case R.id.cleanHistory: RealmController.with(this).cleanHistory();
                Toast.makeText(SettingsVideo.this,"История просмотров очищена", Toast.LENGTH_SHORT).show();
                break;
            case R.id.cleanSearchHistory:
                // Search history is cleared by writing an empty string to "search_key" rather than
                // removing the key. Nothing is written if the key was never stored, and the toast
                // shows either way.
                if(mSettings.contains("search_key")) {
                    editor.putString("search_key", "").apply();
                }
                Toast.makeText(SettingsVideo.this,"История поисков очищена", Toast.LENGTH_SHORT).show();
                break;
            default: break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsvideo);
        ButterKnife.bind(this);
        initToolbar();

        // Must be set before any listener is attached, because every handler writes through
        // editor.
        mSettings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        editor = mSettings.edit();

        getSettingsVideo();

        // "0" comes back only when the folder does not exist, and then the label shows no size.
        String cachesize = dirSize(new File(getExternalCacheDir(),"video-cache"));
        if(!cachesize.equals("0")) {
            buttonCleanCache.setText("Очистить "+cachesize);
        } else buttonCleanCache.setText("Очистить");

        //слушатели
        buttonCleanCache.setOnClickListener(this);
        buttonCleanHistory.setOnClickListener(this);
        buttonCleanSearchHistory.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        switchCache.setOnCheckedChangeListener(this);
        switchQuality.setOnCheckedChangeListener(this);
        switchHistory.setOnCheckedChangeListener(this);
        switchSearch.setOnCheckedChangeListener(this);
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
