/*
 * Robolectric tests of the TV channel screen, run against the stub server. Before each test the
 * channel list is fetched from the stub's JSON API with Retrofit and copied into the static
 * `Constants.tvList`, which the screen reads for related channels. `intent` gets the launch intent
 * from `TvActivity.goTvActivity` using a throwaway host, so every test opens the screen through
 * its own entry point. `start` builds the screen from that intent, and `startWithStream` also
 * waits until the stream lookup finishes. The remaining helpers read WebView HTML, visibility,
 * drawable resource ids, the favourite menu icon and snackbar text.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.fragment.FragmentExoPlayerTv;
import com.fenvatec.zona.model.Tv;
import com.fenvatec.zona.stub.StubServer;
import com.fenvatec.zona.tools.GlobalBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {

    /**
     * The stream address for channel 1; the play tests look for it in the server's request log and
     * in the intents sent to external players.
     */
    private static final String STREAM = "http://cdnpotok.com/onnet/hls/1/index.m3u8";

    @Before
    public void loadChannels() throws Exception {
        TestSupport.startServer();
        StubServer.get().reset();
        // The channel list as the TV tab loads it into Constants.tvList
        Constants.tvList.clear();
        // `execute()` is synchronous, so `Constants.tvList` is filled before any test body runs.
        Constants.tvList.addAll(new Retrofit.Builder().baseUrl("http://tv.example/androidtv_test/json/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(Api.class).getTvChannel().execute().body().getItemsTv());
    }

    private static Tv channel(int id) {
        // A linear search by id; an unknown id fails the test with a clear message.
        for (Tv tv : Constants.tvList) if (tv.getId() == id) return tv;
        throw new AssertionError("no channel " + id);
    }

    /** The intent goTvActivity sends for the channel. */
    private static Intent intent(Tv tv) {
        // The host only provides a context whose started intent Robolectric records; which
        // activity it is does not matter.
        AppCompatActivity host = Robolectric.buildActivity(SettingsVideo.class).setup().get();
        TvActivity.goTvActivity(host, tv);
        return shadowOf(host).getNextStartedActivity();
    }

    private static TvActivity start(Tv tv) {
        return Robolectric.buildActivity(TvActivity.class, intent(tv)).setup().get();
    }

    private static TvActivity startWithStream(Tv tv) {
        TvActivity a = start(tv);
        // The progress button goes to GONE once the channel-page and player-page lookup has
        // finished.
        TestSupport.waitUntil(() -> a.findViewById(R.id.progressBtn).getVisibility() == View.GONE);
        return a;
    }

    private static String html(TvActivity a, int id) {
        // The description and the programme are loaded as HTML with `loadDataWithBaseURL`, so the
        // WebView shadow keeps the last data passed in.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static int visibility(TvActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int drawableRes(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static int favouriteIcon(TvActivity a) {
        // `icon_fav_2` means the channel is a favourite, and `icon_fav_1` means it is not.
        return drawableRes(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_later).getIcon());
    }

    private static boolean snackbar(TvActivity a, String text) {
        // Snackbars are attached under the content view, so each direct child is searched for a
        // `snackbar_text` view holding exactly this text.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView t = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (t != null && text.contentEquals(t.getText())) return true;
        }
        return false;
    }

    private static void toggleFavourite(TvActivity a) {
        // Calls the menu handler directly with the favourite item, just as a tap on that item
        // would.
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_later));
    }

    @Test
    public void showsTitleGenreAndDescription() {
        TvActivity a = start(channel(1));
        assertEquals("Первый тестовый", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("Эфирные", ((TextView) a.findViewById(R.id.category)).getText().toString());
        assertTrue(html(a, R.id.films_description).contains("Главный эфирный канал: новости, кино и развлечения."));
    }

    @Test
    public void showsTodaysProgrammeAsTimeDashTitle() {
        TvActivity a = start(channel(3));
        // The programme loads asynchronously; its progress bar going GONE marks the end of
        // loading.
        TestSupport.waitUntil(() -> visibility(a, R.id.progressProgramm) == View.GONE);
        // Культура: meridian 2 moves 07:00 to 09:00
        assertTrue(html(a, R.id.programm).contains("09:00 - Пешком по музеям"));
        assertEquals(View.GONE, visibility(a, R.id.textViewNoProgramm));
    }

    @Test
    public void showsNoProgrammeWithoutAChannelKeyOrAProgrammePage() {
        Tv noKey = channel(2);
        // An empty channel key shows the no-programme text right after start, with no wait.
        noKey.channelTv = "";
        assertEquals(View.VISIBLE, visibility(start(noKey), R.id.textViewNoProgramm));

        Tv unknown = channel(4);
        // An unknown key still triggers a lookup; the no-programme text appears only after it
        // fails, and the programme view stays hidden.
        unknown.channelTv = "net-takogo";
        TvActivity a = start(unknown);
        TestSupport.waitUntil(() -> visibility(a, R.id.textViewNoProgramm) == View.VISIBLE);
        assertEquals(View.GONE, visibility(a, R.id.programm));
    }

    @Test
    public void findsTheStreamThroughChannelAndPlayerPagesAndShowsThePlayIcon() {
        StubServer.get().clearRequests();
        TvActivity a = startWithStream(channel(1));
        // The stream is found in two steps: first the channel page, then the player page it leads
        // to.
        assertTrue(StubServer.get().requests().contains("GET http://tv.example/androidtv_test/tv/1.html"));
        assertTrue(StubServer.get().requests().contains("GET http://cdnpotok.com/onnet/embed/1.html"));
        assertEquals(View.VISIBLE, visibility(a, R.id.thumbnail_video));
        assertEquals(R.drawable.fon_tv, drawableRes(((ImageView) a.findViewById(R.id.imageA)).getDrawable()));
    }

    @Test
    public void playIconStaysHiddenOutsideTheCisOrInEnglish() {
        // With `sng` off, the play icon stays hidden even after idling, and the background changes
        // from `fon_tv` to `fon_no_tv`.
        Constants.sng = false;
        TvActivity outside = start(channel(1));
        TestSupport.idle();
        assertEquals(View.GONE, visibility(outside, R.id.thumbnail_video));
        assertEquals(R.drawable.fon_no_tv, drawableRes(((ImageView) outside.findViewById(R.id.imageA)).getDrawable()));

        Constants.sng = true;
        // Even with `sng` on, the English language setting hides the play icon.
        Constants.language = "en";
        TvActivity english = start(channel(1));
        TestSupport.idle();
        assertEquals(View.GONE, visibility(english, R.id.thumbnail_video));
    }

    @Test
    public void exoAndWebPlayTheStreamInPlaceAndSwitchFullScreen() {
        TvActivity a = null;
        // Both built-in player names play the stream in the `playerSection` fragment; the loop
        // keeps the last activity, the "web" one, for the full-screen checks.
        for (String player : new String[]{"exo", "web"}) {
            Constants.namePlayer = player;
            StubServer.get().clearRequests();
            a = startWithStream(channel(1));
            a.findViewById(R.id.thumbnail_video).performClick();
            assertEquals(View.GONE, visibility(a, R.id.thumbnail_video));
            // A GET for the stream address shows that playback has begun.
            TestSupport.waitUntil(() -> StubServer.get().requests().contains("GET " + STREAM));
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.playerSection);
            assertTrue(f instanceof FragmentExoPlayerTv);
        }
        // The first click hides the toolbar and content and asks for landscape; the second click
        // shows the content again and asks for portrait.
        a.findViewById(R.id.img_full_scr).performClick();
        assertEquals(View.GONE, visibility(a, R.id.toolbar));
        assertEquals(View.GONE, visibility(a, R.id.linerContent));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.findViewById(R.id.img_full_scr).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.linerContent));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void externalPlayersGetTheStream() {
        TvActivity a = startWithStream(channel(1));
        View play = a.findViewById(R.id.thumbnail_video);

        // With "mx", the first click only shows a dialog; once the package is installed, the next
        // click sends the stream address straight to that package.
        Constants.namePlayer = "mx";
        play.performClick();
        assertNotNull(ShadowDialog.getLatestDialog()); // MX Player not installed: offer to install it
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(a.getPackageManager()).installPackage(mx);
        play.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", started.getPackage());
        assertEquals(STREAM, started.getDataString());

        // Any other player name wraps a view intent in a chooser, and the stream address is inside
        // its `EXTRA_INTENT`.
        Constants.namePlayer = "other";
        play.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(STREAM, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void relatedChannelsOpenTheTappedChannel() {
        TvActivity a = start(channel(1));
        RecyclerView related = a.findViewById(R.id.recyclerRelatedVideo);
        // The related list shows 11 entries; with only one channel loaded it still shows 11, so
        // entries repeat.
        assertEquals(11, related.getAdapter().getItemCount());
        TestSupport.idle();
        View first = related.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.nameTv)).getText().toString();
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(title, ((Tv) next.getSerializableExtra(TvActivity.EXTRA_OBJC)).getTitle());
        // Tapping a related channel opens a new screen carrying that channel in `EXTRA_OBJC` and
        // finishes this one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void relatedChannelsWithFewOrNoChannelsLoaded() {
        // opened from the favourites before the TV tab was shown
        Tv only = channel(5);
        // An empty `Constants.tvList` leaves the related list empty rather than failing.
        Constants.tvList.clear();
        RecyclerView none = start(only).findViewById(R.id.recyclerRelatedVideo);
        assertEquals(0, none.getAdapter().getItemCount());

        Constants.tvList.add(only);
        RecyclerView one = start(only).findViewById(R.id.recyclerRelatedVideo);
        assertEquals(11, one.getAdapter().getItemCount());
    }

    @Test
    public void favouriteToggleForALoggedInUser() {
        MyApplication.getInstance().saveLogin("1");
        TvActivity a = start(channel(1)); // in Иван's favourites
        // The favourite state is checked on the server after start, so the test polls until the
        // icon shows "on".
        TestSupport.waitUntil(() -> favouriteIcon(a) == R.drawable.icon_fav_2);

        // Each toggle sends a request, then flips the icon and shows the matching snackbar.
        toggleFavourite(a);
        TestSupport.waitUntil(() -> snackbar(a, "Удалено из избранного"));
        assertEquals(R.drawable.icon_fav_1, favouriteIcon(a));

        toggleFavourite(a);
        TestSupport.waitUntil(() -> snackbar(a, "Добавлено в избранное"));
        assertEquals(R.drawable.icon_fav_2, favouriteIcon(a));
    }

    @Test
    public void aFailingFavouriteCheckOrAddLeavesTheFavouriteOff() {
        MyApplication.getInstance().saveLogin("1");
        StubServer.get().clearRequests();
        // `failNext` makes the next `check_favorite_tv` request answer 500; a failed check leaves
        // the icon off, although the channel is a favourite.
        StubServer.get().failNext("check_favorite_tv", 500);
        TvActivity a = start(channel(1)); // in Иван's favourites
        TestSupport.waitUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.contains("check_favorite_tv")));
        TestSupport.idle();
        assertEquals(R.drawable.icon_fav_1, favouriteIcon(a));
        // A failed add also leaves the icon off instead of showing it on.
        StubServer.get().failNext("add_favorite_tv", 500);
        toggleFavourite(a);
        TestSupport.waitUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.contains("add_favorite_tv")));
        TestSupport.idle();
        assertEquals(R.drawable.icon_fav_1, favouriteIcon(a));
    }

    @Test
    public void aClosedChannelScreenLeavesTheBus() {
        ActivityController<TvActivity> opened = Robolectric.buildActivity(TvActivity.class, intent(channel(1))).setup();
        opened.pause().stop().destroy();
        // After destroy, the screen must no longer be registered on `GlobalBus`.
        assertFalse(GlobalBus.getBus().isRegistered(opened.get()));
    }

    @Test
    public void favouriteAnswerBeforeTheMenuSetsTheIconWhenTheMenuComes() {
        MyApplication.getInstance().saveLogin("1");
        // Only `create()` runs here, so the favourite answer arrives before the options menu
        // exists; the icon must still be set once the later lifecycle steps build the menu.
        ActivityController<TvActivity> opening = Robolectric.buildActivity(TvActivity.class, intent(channel(1))).create();
        TestSupport.waitUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.contains("check_favorite_tv")));
        TestSupport.idle();
        TvActivity a = opening.start().postCreate(null).resume().visible().get();
        TestSupport.waitUntil(() -> favouriteIcon(a) == R.drawable.icon_fav_2);
    }

    @Test
    public void favouriteAsksToLogIn() {
        String message = "Для работы с избранным нужно войти в аккаунт";
        TvActivity guest = start(channel(1));
        // A guest gets the log-in snackbar.
        toggleFavourite(guest);
        TestSupport.waitUntil(() -> snackbar(guest, message));

        // The logged-in flag without a saved user id must get the same log-in message as a guest.
        MyApplication.getInstance().saveIsLogin(true); // logged in without a user id
        TvActivity noId = start(channel(1));
        toggleFavourite(noId);
        TestSupport.waitUntil(() -> snackbar(noId, message));
    }
}
