package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvatec.zona.R;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsVideoTest {

    private SettingsVideo start() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SettingsVideo.class, new Intent(app, SettingsVideo.class)).setup().get();
    }

    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    @Test
    public void pickingAPlayerAndFlippingASwitchChangeConstantsAndPreferences() {
        SettingsVideo activity = start();
        assertTrue(activity.<android.widget.RadioButton>findViewById(R.id.radioButton1).isChecked());

        activity.findViewById(R.id.radioButton3).performClick();
        assertEquals("vlc", Constants.namePlayer);
        assertEquals("vlc", settings().getString("videoPlayer", null));

        SwitchCompat history = activity.findViewById(R.id.switchHistory);
        assertFalse(history.isChecked());
        history.performClick();
        assertFalse(Constants.history);
        assertFalse(settings().getBoolean("history", true));
        history.performClick();
        assertTrue(Constants.history);
        assertTrue(settings().getBoolean("history", false));
    }

    @Test
    public void cleanButtonsEmptySearchAndViewingHistory() {
        settings().edit().putString("search_key", "матрица,дюна").commit();
        SettingsVideo activity = start();
        Film film = new Film();
        film.id = 7;
        film.nameRus = "Дюна";
        RealmController.with(activity).saveHistoryFilms(film);
        assertEquals(1, RealmController.with(activity).getHistoryFilmsSize());

        activity.findViewById(R.id.cleanSearchHistory).performClick();
        assertEquals("", settings().getString("search_key", null));

        activity.findViewById(R.id.cleanHistory).performClick();
        assertEquals(0, RealmController.with(activity).getHistoryFilmsSize());
    }
}
