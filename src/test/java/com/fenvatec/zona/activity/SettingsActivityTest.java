/*
 * Robolectric tests that each of the five settings rows opens the right thing. `click` builds a
 * fresh settings activity, checks the row count, taps the row at the given position and returns
 * the intent the activity tried to start, or null when the row opens no activity. `start` asserts
 * which class that intent targets and builds that activity, so the tests can inspect its content.
 * Only the policy test needs the server.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Kept by `click` so the share test can compare against this activity's string resources.
     */
    private SettingsActivity activity;

    /** Starts the settings screen and clicks the row at position; returns the activity it started. */
    private Intent click(int position) {
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the tap started nothing, as the about row does.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T start(Intent intent, Class<T> cls) {
        // Fails unless the row's intent targets exactly `cls`.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void playbackSettingsRowOpensSettingsVideo() {
        start(click(0), SettingsVideo.class);
    }

    @Test
    public void copyrightRowOpensThePageForCopyrightHolders() {
        PravoActivity pravo = start(click(1), PravoActivity.class);
        assertEquals("Правообладателям", pravo.<Toolbar>findViewById(R.id.toolbar).getTitle());
        assertEquals(pravo.getString(R.string.pravo_text), pravo.<TextView>findViewById(R.id.textPravo).getText().toString());
    }

    @Test
    public void policyRowShowsThePolicyFromTheAdminBackend() {
        TestSupport.startServer();
        TextView text = start(click(2), PrivacyPolicy.class).findViewById(R.id.textPolicy);
        // The policy text is fetched asynchronously, so the test waits until the view holds any
        // text before checking its start and body.
        TestSupport.waitUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("Политика конфиденциальности\n"));
        assertTrue(text.getText().toString().contains("не собирает персональные данные"));
    }

    @Test
    public void aboutRowShowsTheVersionInADialog() {
        // About starts no activity; it shows a dialog with the version instead.
        assertEquals(null, click(3));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Версия 1.0", dialog.<TextView>findViewById(R.id.appVersion).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog may close on a later loop pass, so the test polls instead of checking once.
        TestSupport.waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void shareRowSendsTheStoreLinkOrTheSiteText() {
        Intent share = click(4);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // With `shareAppGooglePlay` false, the state this test expects at start, the text is the
        // `share_app_gp` string followed by `Constants.marketUrl`.
        assertEquals(activity.getString(R.string.share_app_gp) + Constants.marketUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        Constants.shareAppGooglePlay = true;
        // `try`/`finally` resets the static flag even if `click` throws, because `Constants` is
        // shared by every test.
        try {
            share = click(4);
        } finally {
            Constants.shareAppGooglePlay = false;
        }
        // With the flag set, the text is only the `share_app_sait` string, with no URL appended.
        assertEquals(activity.getString(R.string.share_app_sait), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
