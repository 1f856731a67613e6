/*
 * Robolectric tests of the playback settings screen: choosing a player, the history switch, and
 * the buttons that clear search history, viewing history and the video cache. Each choice is
 * checked in both places it lands, the static `Constants` fields and the private `mysettings`
 * preferences. `RealmController` is queried directly for the saved-film and viewing-history lists.
 * The last test plays a film to its end in `FilmActivity2`, so the cache holds a real file before
 * the settings screen measures and clears it.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SettingsVideoTest {

    /**
     * Each call builds a new screen, which shows the current preference and cache state when it is
     * created.
     */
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
        // The first radio button is checked when nothing else has been chosen.
        assertTrue(activity.<android.widget.RadioButton>findViewById(R.id.radioButton1).isChecked());

        activity.findViewById(R.id.radioButton3).performClick();
        // One click updates both the static player name and the stored `videoPlayer` preference.
        assertEquals("vlc", Constants.namePlayer);
        assertEquals("vlc", settings().getString("videoPlayer", null));

        SwitchCompat history = activity.findViewById(R.id.switchHistory);
        // Each click flips `Constants.history` and the `history` preference together. Each
        // `getBoolean` default is the opposite of the expected value, so a missing key fails the
        // check.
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
        // Seeded before the screen starts, so the search history is not empty when the clean
        // button is pressed.
        settings().edit().putString("search_key", "матрица,дюна").commit();
        SettingsVideo activity = start();
        Film film = new Film();
        film.id = 7;
        film.nameRus = "Дюна";
        RealmController.with(activity).saveHistoryFilms(film);
        // A single film in the viewing history gives the clean button something to remove.
        assertEquals(1, RealmController.with(activity).getHistoryFilmsSize());

        activity.findViewById(R.id.cleanSearchHistory).performClick();
        // Cleaning stores an empty string rather than removing the key; a removed key would make
        // this read return null.
        assertEquals("", settings().getString("search_key", null));

        activity.findViewById(R.id.cleanHistory).performClick();
        assertEquals(0, RealmController.with(activity).getHistoryFilmsSize());
    }

    @Test
    public void cleaningTheViewingHistoryKeepsTheSavedFilms() {
        SettingsVideo activity = start();
        RealmController realm = RealmController.with(activity);
        Film film = new Film();
        film.id = 8;
        film.nameRus = "Сохранённый";
        // The same film goes into both lists; clearing the viewing history must leave the saved
        // list at 1.
        realm.saveFilms(film);
        realm.saveHistoryFilms(film);
        activity.findViewById(R.id.cleanHistory).performClick();
        assertEquals(0, realm.getHistoryFilmsSize());
        assertEquals(1, realm.getFilmsSize());
        // Deleting an id that was never saved must not fail; deleting 8 then empties the saved
        // list.
        realm.deleteFilms(9); // never saved
        realm.deleteFilms(8);
        assertEquals(0, realm.getFilmsSize());
    }

    @Test
    public void aFilmPlayedToItsEndIsCachedAndTheCleanButtonEmptiesTheCache() throws Exception {
        TestSupport.startServer();
        assertTrue(Constants.cacheVideo); // the app's default
        // Opens a film screen through `FilmActivity2Test`'s helpers, which need the server started
        // above.
        FilmActivity2 a = FilmActivity2Test.start(FilmActivity2Test.first(false));
        View play = a.findViewById(R.id.thumbnail_video);
        TestSupport.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        TestSupport.idle();
        PlayerView player = a.findViewById(R.id.exoPlayerView);
        // The film must play to `STATE_ENDED` so the whole file passes through the cache.
        TestSupport.waitUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        ImageView icon = a.findViewById(R.id.cacheStatusImageView);
        // The file is checked only after the status icon turns to `icon_cloud_done`.
        TestSupport.waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_cloud_done);

        File[] cached = new File(a.getExternalCacheDir(), "video-cache").listFiles();
        assertEquals(1, cached.length);
        // Exactly one file is in `video-cache`, and it matches the served sample byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/video/sample_hd.mp4")), Files.readAllBytes(cached[0].toPath()));
        Button clean = start().findViewById(R.id.cleanCache);
        // A newly started settings screen shows the cache size on the button; for this sample it
        // reads "Очистить 2 Kb".
        assertEquals("Очистить 2 Kb", clean.getText().toString());
        clean.performClick();
        // The directory stays but is emptied; `list()` would return null if the directory itself
        // were gone.
        assertEquals(0, cached[0].getParentFile().list().length);
    }
}
