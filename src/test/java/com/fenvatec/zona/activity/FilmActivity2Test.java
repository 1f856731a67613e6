/*
 * Drives the film screen under Robolectric against the StubServer. Each test fetches a film or
 * serial through the app's own REST client, opens FilmActivity2 with it as the intent extra, and
 * runs the main looper through TestSupport until the screen's network answers have reached its
 * views. Small helpers read list sizes, texts, comment rows, the last snackbar and the last
 * dialog, so assertions check what a user would see. Static state outlives a test in one JVM, so
 * setUp and tearDown reset part of it and tests set the Constants fields they rely on.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.activity.players.WebViewPlayer;
import com.fenvatec.zona.adapter.AdapterRelatedFilms;
import com.fenvatec.zona.api.RestAdapter;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.fragment.FragmentExoPlayerVideo;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.stub.StubServer;
import com.fenvatec.zona.tools.GlobalBus;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FilmActivity2Test {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        StubServer.get().reset();
        // Constants fields are static and outlive a test, so this one is set back before each.
        Constants.permissionsMemory = false;
    }

    @After
    public void tearDown() {
        // the in-memory Realm outlives the test
        RealmController.with(RuntimeEnvironment.getApplication()).cleanHistory();
    }

    /** The first film or serial of the list page, as the list fragments hand it to goFilmActivity. */
    static Film first(boolean serial) throws Exception {
        // Runs the list call synchronously with execute() on the test thread and takes the first
        // item of page 1; an error answer leaves body() null and the test fails here.
        return (serial ? RestAdapter.createAPI().getLoadSerial(1, null) : RestAdapter.createAPI().getLoadFilms(1, null))
                .execute().body().getItemsVideo().get(0);
    }

    /** The film screen built for the film, as goFilmActivity's intent opens it. */
    private static ActivityController<FilmActivity2> build(Film film) {
        // The Film travels as the EXTRA_OBJC extra, the same extra a related-film click puts on
        // its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmActivity2.class)
                .putExtra(FilmActivity2.EXTRA_OBJC, film);
        // Returned before any lifecycle step, so a test can run the steps one by one, as the
        // early-close and pause tests do.
        return Robolectric.buildActivity(FilmActivity2.class, intent);
    }

    static FilmActivity2 start(Film film) {
        // setup() runs create, start, post-create and resume, and makes the window visible.
        return build(film).setup().get();
    }

    private static int count(FilmActivity2 a, int id) {
        // Counts adapter items, including rows not laid out; throws if the list has no adapter
        // yet.
        return a.<RecyclerView>findViewById(id).getAdapter().getItemCount();
    }

    private static String text(FilmActivity2 a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    /** A row of the comment list, or null while the list is being reloaded. */
    private static View row(FilmActivity2 a, int pos) {
        // findViewHolderForAdapterPosition returns null for a position not laid out or while
        // adapter changes are pending, which is the null passed on here.
        RecyclerView.ViewHolder h = a.<RecyclerView>findViewById(R.id.recyclerViewComments).findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    private static String rowText(FilmActivity2 a, int pos) {
        View row = row(a, pos);
        // Returns "" instead of failing, so a waitUntil condition simply tries again on its next
        // step.
        return row == null ? "" : ((TextView) row.findViewById(R.id.edt_comment_message)).getText().toString();
    }

    /** The text of the snackbar shown last, or "". */
    private static String snackbar(FilmActivity2 a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // A shown snackbar is the last child added under the content frame; when that child is
        // something else no snackbar_text is found and the result is "".
        TextView bar = content.getChildAt(content.getChildCount() - 1)
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }

    private static void send(FilmActivity2 a, String comment) {
        a.<EditText>findViewById(R.id.edCommentMessage).setText(comment);
        // The screen reads the field's text itself on click; the helper only fills it first.
        a.findViewById(R.id.imageSendComment).performClick();
    }

    private static String dialogMessage() {
        // Reads whichever dialog was shown last in the test, so it must come straight after the
        // action that opens the expected one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a comment, then the item of the dialog it opens. */
    private static void commentMenu(FilmActivity2 a, int pos, int item) {
        // row() may be null while the list reloads, so this is only called once the list has
        // settled.
        row(a, pos).performClick();
        ((MaterialRippleLayout) ShadowDialog.getLatestDialog().findViewById(item)).getChildView().performClick();
    }

    @Test
    public void filmShowsDetailsActorsRelatedPlayIconAndHistory() throws Exception {
        Film film = first(false);
        FilmActivity2 a = start(film);
        // Actors, related films and the play icon arrive from separate answers, so all three are
        // awaited before any check.
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewActors) > 0 && count(a, R.id.recyclerRelatedVideo) > 0
                && a.findViewById(R.id.thumbnail_video).getVisibility() == View.VISIBLE);
        assertEquals("Тихий город", text(a, R.id.title));
        assertEquals("драма, триллер", text(a, R.id.category));
        // The description is loaded as HTML through loadDataWithBaseURL, so the checks look for
        // pieces of that text; one rating is printed with a comma and another with a dot, and both
        // are matched as they are.
        String html = shadowOf(a.<android.webkit.WebView>findViewById(R.id.films_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Страна: Россия, США") && html.contains("Год: 2019") && html.contains("1 ч 45 мин")
                && html.contains("Рейтинг: 7,4") && html.contains("кинопоиска: 7.1") && html.contains("Следователь"));
        assertEquals(3, count(a, R.id.recyclerViewActors));
        View actor = a.<RecyclerView>findViewById(R.id.recyclerViewActors).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Анна Лебедева", ((TextView) actor.findViewById(R.id.nameActor)).getText().toString());
        assertEquals(10, count(a, R.id.recyclerRelatedVideo));
        // Clicking a related film must start another film screen carrying a Film as its extra.
        a.<RecyclerView>findViewById(R.id.recyclerRelatedVideo).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getSerializableExtra(FilmActivity2.EXTRA_OBJC) instanceof Film);
        assertEquals(View.GONE, a.findViewById(R.id.linerSerias).getVisibility());
        // The video link is the media URL with the film's mobi_link_id, here mf101, appended as a
        // query parameter.
        assertEquals("https://content.example/media/video/sample_hd.mp4?mobi_link_id=mf101", Constants.linkVideoUrl);
        // Opening the screen records the film in the viewing history kept in Realm.
        assertTrue(RealmController.with(a).getHistoryFilmsList().stream().anyMatch(f -> f.getId() == film.getId()));
    }

    @Test
    public void serialShowsSeasonsAndTheEpisodesOfTheChosenSeason() throws Exception {
        FilmActivity2 a = start(first(true));
        // The serial opens on its last season, so the first link awaited is s2e1 and, with 2
        // seasons, the heading names season 2.
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewSerias) > 0 && "ms201s2e1".equals(Constants.mobiLinkId));
        assertEquals(2, count(a, R.id.recyclerViewSeasons));
        assertEquals("Сезон 2", text(a, R.id.countSeason));
        RecyclerView seasons = a.findViewById(R.id.recyclerViewSeasons);
        // Position 0 of the season list is season 1; choosing it loads that season's first
        // episode, s1e1.
        seasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> "ms201s1e1".equals(Constants.mobiLinkId));
        assertEquals("Сезон 1", text(a, R.id.countSeason));
        RecyclerView episodes = a.findViewById(R.id.recyclerViewSerias);
        // Position 2 is the third episode, hence s1e3 and a link ending in that id.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitUntil(() -> "ms201s1e3".equals(Constants.mobiLinkId));
        assertTrue(Constants.linkVideoUrl.endsWith("?mobi_link_id=ms201s1e3"));
    }

    @Test
    public void aFilmWhoseDetailsAreGoneStillShowsItsTitle() {
        // Built from JSON rather than taken from the list, for a film whose details the server
        // lacks; only its own name is known, and the title must still show it.
        Film gone = new Gson().fromJson("{\"id\":199,\"name_id\":\"snyat-s-pokaza\",\"name_rus\":\"Снят с показа\","
                + "\"mobi_link_id\":\"mf199\",\"serial\":false,\"year\":\"2001\"}", Film.class);
        FilmActivity2 a = start(gone);
        TestSupport.waitUntil(() -> text(a, R.id.title).equals("Снят с показа"));
    }

    @Test
    public void aSeasonWithNoEpisodesYetLeavesTheEpisodeRowEmpty() throws Exception {
        // Picks the serial with id 210 off page 2 of the serial list.
        Film nights = RestAdapter.createAPI().getLoadSerial(2, null).execute().body().getItemsVideo().stream()
                .filter(f -> f.getId() == 210).findFirst().get();
        FilmActivity2 a = start(nights);
        TestSupport.waitUntil(() -> text(a, R.id.countSeason).equals("Сезон 3"));
        // idle lets any late episode answer arrive, so the zero below is not just a list not yet
        // filled.
        TestSupport.idle();
        assertEquals(3, count(a, R.id.recyclerViewSeasons));
        assertEquals(0, count(a, R.id.recyclerViewSerias));
    }

    @Test
    public void aRelatedFilmWithoutACoverShowsItsTitleAndNoOtherCover() throws Exception {
        FilmActivity2 a = start(first(false));
        RecyclerView related = a.findViewById(R.id.recyclerRelatedVideo);
        // Waits until row 0 shows its cover, which hides the name label.
        TestSupport.waitUntil(() -> related.findViewHolderForAdapterPosition(0) != null
                && related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameVideo).getVisibility() == View.GONE);
        RecyclerView.ViewHolder row = related.findViewHolderForAdapterPosition(0); // showing its cover
        Film noCover = new Film();
        noCover.id = 198;
        noCover.nameRus = "Без обложки";
        // Static flag set only for this one bind; finally puts it back even when binding throws,
        // so later tests see false.
        Constants.changeUrlImage = true;
        try {
            // Rebinds the same holder, as recycling does, with a film that has no cover.
            new AdapterRelatedFilms(a, Collections.singletonList(noCover)).onBindViewHolder(row, 0);
        } finally {
            Constants.changeUrlImage = false;
        }
        // idle lets any image load still running for the old cover finish, so the checks show it
        // did not replace the placeholder.
        TestSupport.idle();
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.nameVideo).getVisibility());
        assertEquals(R.drawable.ic_thumbnail, shadowOf(((ImageView) row.itemView.findViewById(R.id.imageVideo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aScreenClosedBeforeTheFilmInfoCameLeavesTheBusAndIgnoresTheAnswer() throws Exception {
        Film film = first(false);
        StubServer.get().clearRequests();
        // The screen is created and destroyed at once, before its film-info call can answer.
        ActivityController<FilmActivity2> opened = build(film).create();
        opened.destroy();
        // Destroying must have taken the screen off the GlobalBus.
        assertFalse(GlobalBus.getBus().isRegistered(opened.get()));
        // Waits until the details request for this film reached the server, then idles so its
        // answer arrives at the destroyed screen; the test passes if nothing throws.
        TestSupport.waitUntil(() -> StubServer.get().requests().toString().contains("movies/" + film.getNameId()));
        TestSupport.idle();
    }

    @Test
    public void loggedInUserPostsEditsAndDeletesOwnCommentsAndRepliesToOthers() throws Exception {
        // Logs in as user 1 before the screen opens, so the comment block is shown.
        MyApplication.getInstance().saveLogin("1");
        FilmActivity2 a = start(first(false));
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewComments) == 2);
        assertEquals("Комментарии (2)", text(a, R.id.txt_comment_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linerBlockComment).getVisibility());
        // An empty comment and a five-letter one are refused with their snackbars; "Супер!" has
        // six characters, the fewest accepted, and is added on top of the list.
        send(a, "");
        TestSupport.waitUntil(() -> snackbar(a).equals("Комментарий не может быть пустым"));
        send(a, "Супер");
        TestSupport.waitUntil(() -> snackbar(a).equals("Комментарий должен содержать минимум 6 символов"));
        send(a, "Супер!");
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewComments) == 3);
        assertEquals("Супер!", rowText(a, 0));

        // Edit puts the comment's text back in the field, and the next send changes that comment
        // instead of adding one.
        commentMenu(a, 0, R.id.menu_edit);
        assertEquals("Супер!", text(a, R.id.edCommentMessage));
        send(a, "Супер! Исправлено");
        TestSupport.waitUntil(() -> snackbar(a).equals("Ваш комментарий отредактирован") && rowText(a, 0).equals("Супер! Исправлено"));
        // the next comment after an edit is a new one
        send(a, "Второй отзыв");
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewComments) == 4);
        // The count label follows the list: 2 from the server plus 2 sent gives 4.
        assertEquals("4", text(a, R.id.txt_comment_count));

        // Deleting row 0, the newest comment, leaves the edited one on top and 3 rows.
        commentMenu(a, 0, R.id.menu_delete);
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewComments) == 3);
        assertEquals("Супер! Исправлено", rowText(a, 0));

        assertEquals("Мария Смирнова", ((TextView) row(a, 1).findViewById(R.id.user_name)).getText().toString());
        // Replying fills the field with @, the author's name and a trailing space.
        commentMenu(a, 1, R.id.menu_reply);
        assertEquals("@Мария Смирнова ", text(a, R.id.edCommentMessage));
    }

    @Test
    public void deletingTheOnlyCommentLeavesAnEmptyList() throws Exception {
        MyApplication.getInstance().saveLogin("1");
        FilmActivity2 a = start(first(true));
        // The first serial has a single comment.
        TestSupport.waitUntil(() -> count(a, R.id.recyclerViewComments) == 1);
        commentMenu(a, 0, R.id.menu_delete);
        TestSupport.waitUntil(() -> text(a, R.id.txt_comment_text).equals("Комментариев пока нет"));
        assertEquals("0", text(a, R.id.txt_comment_count));
        // No rows remain laid out, not only an empty adapter.
        assertEquals(0, a.<RecyclerView>findViewById(R.id.recyclerViewComments).getChildCount());
    }

    @Test
    public void guestIsAskedToLogInAndAUserTogglesTheFavourite() throws Exception {
        FilmActivity2 guest = start(first(false));
        // Without a login the comment block is hidden and a note is shown instead; the favourite
        // action only asks to log in.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.textViewNoComment).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.linerBlockComment).getVisibility());
        guest.onOptionsItemSelected(new RoboMenuItem(R.id.action_later));
        TestSupport.waitUntil(() -> snackbar(guest).equals("Для работы с избранным нужно войти в аккаунт"));

        // As user 2 the film starts out of favourites (icon_fav_1); adding switches the icon, a
        // new screen for the same film reads the favourite back from the server, and removing
        // switches it off again.
        MyApplication.getInstance().saveLogin("2");
        FilmActivity2 a = start(first(false));
        TestSupport.idle();
        MenuItem fav = a.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_later);
        assertEquals(R.drawable.icon_fav_1, shadowOf(fav.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(fav);
        TestSupport.waitUntil(() -> snackbar(a).equals("Добавлено в избранное"));
        assertEquals(R.drawable.icon_fav_2, shadowOf(fav.getIcon()).getCreatedFromResId());
        FilmActivity2 again = start(first(false));
        TestSupport.idle();
        MenuItem fav2 = again.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_later);
        assertEquals(R.drawable.icon_fav_2, shadowOf(fav2.getIcon()).getCreatedFromResId());
        again.onOptionsItemSelected(fav2);
        TestSupport.waitUntil(() -> snackbar(again).equals("Удалено из избранного"));
        assertEquals(R.drawable.icon_fav_1, shadowOf(fav2.getIcon()).getCreatedFromResId());
    }

    @Test
    public void aFailingFavouriteCheckOrAddLeavesTheFavouriteOff() throws Exception {
        MyApplication.getInstance().saveLogin("1");
        StubServer.get().clearRequests();
        // The film is in this user's favourites, yet after the failed check it must show as not a
        // favourite.
        StubServer.get().failNext("check_favorite", 500);
        FilmActivity2 a = start(first(false)); // in Иван's favourites
        TestSupport.waitUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.contains("check_favorite")));
        TestSupport.idle();
        MenuItem fav = a.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_later);
        assertEquals(R.drawable.icon_fav_1, shadowOf(fav.getIcon()).getCreatedFromResId());
        // A failed add must not switch the icon on either.
        StubServer.get().failNext("add_favorite", 500);
        a.onOptionsItemSelected(fav);
        TestSupport.waitUntil(() -> StubServer.get().requests().stream().anyMatch(r -> r.contains("add_favorite")));
        TestSupport.idle();
        assertEquals(R.drawable.icon_fav_1, shadowOf(fav.getIcon()).getCreatedFromResId());
    }

    @Test
    public void playIconOpensThePlayerOfTheSettings() throws Exception {
        // The saved position for mf101 is 90000 ms, which the resume question shows as 90 s, that
        // is 0:01:30.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .edit().putString("hashmap", "mf101;90000;").commit();
        FilmActivity2 a = start(first(false));
        View play = a.findViewById(R.id.thumbnail_video);
        TestSupport.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        String url = Constants.linkVideoUrl;

        play.performClick();
        TestSupport.idle();
        // With the default player the video plays inside the screen's own player section.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.playerSection) instanceof FragmentExoPlayerVideo);
        assertEquals("Продолжить просмотр Тихий город с 0:01:30?", dialogMessage());
        // Full screen hides content and toolbar and turns to landscape; the second click restores
        // content and portrait.
        a.findViewById(R.id.img_full_scr).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.linerContent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.findViewById(R.id.img_full_scr).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linerContent).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // namePlayer picks how play opens the video: "web" starts WebViewPlayer, which loads the
        // same link.
        Constants.namePlayer = "web";
        play.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewPlayer.class.getName(), web.getComponent().getClassName());
        WebViewPlayer player = Robolectric.buildActivity(WebViewPlayer.class, web).setup().get();
        assertEquals(url, shadowOf(player.<android.webkit.WebView>findViewById(R.id.webViewPlayer)).getLastLoadedUrl());

        // MX Player is not installed on the Robolectric device, so a dialog says so.
        Constants.namePlayer = "mx";
        play.performClick();
        assertTrue(dialogMessage().startsWith("MX Player не установлен"));

        Constants.namePlayer = "vlc";
        // Installing a package under the VLC name makes play send the link straight to it.
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(a.getPackageManager()).installPackage(vlc);
        play.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("org.videolan.vlc", started.getPackage());
        assertEquals(url, started.getDataString());

        // Any other value offers a chooser wrapping an intent with the link as its data.
        Constants.namePlayer = "other";
        play.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void playingOnAfterClosingTheResumeQuestionSavesTheNewPosition() throws Exception {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The same 90 s saved position as in the test above.
        settings.edit().putString("hashmap", "mf101;90000;").commit();
        ActivityController<FilmActivity2> opened = build(first(false)).setup();
        FilmActivity2 a = opened.get();
        View play = a.findViewById(R.id.thumbnail_video);
        TestSupport.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        // Forces the in-screen player in case an earlier test left another value.
        Constants.namePlayer = "exo";
        play.performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button, playing and then pausing the activity stores the new
        // position, so 90000 is gone from the saved string.
        a.findViewById(R.id.exo_play).performClick();
        TestSupport.idle();
        opened.pause();
        assertFalse(settings.getString("hashmap", ""), settings.getString("hashmap", "").contains("90000"));
    }

    @Test
    public void playAfterARelatedFilmPlaysThisFilmsVideo() throws Exception {
        FilmActivity2 a = start(first(false));
        View play = a.findViewById(R.id.thumbnail_video);
        TestSupport.waitUntil(() -> count(a, R.id.recyclerRelatedVideo) > 1 && play.getVisibility() == View.VISIBLE);
        // Opening the second related film starts its own screen, which sets the shared static link
        // for its video.
        a.<RecyclerView>findViewById(R.id.recyclerRelatedVideo).findViewHolderForAdapterPosition(1).itemView.performClick();
        FilmActivity2 related = Robolectric.buildActivity(FilmActivity2.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> related.findViewById(R.id.thumbnail_video).getVisibility() == View.VISIBLE);
        Constants.namePlayer = "other";
        // Play on the first screen must still use mf101, not the link the related screen left in
        // Constants.
        play.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString().endsWith("?mobi_link_id=mf101"));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishLocaleKeepsThePlayIconHidden() throws Exception {
        FilmActivity2 a = start(first(false));
        // Under an English locale the play icon stays hidden once loading ends, marked by the
        // progress button going away.
        TestSupport.waitUntil(() -> a.findViewById(R.id.progressBtn).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.thumbnail_video).getVisibility());
    }

    @Test
    public void saveAsksForStorageThenDownloadsTheVideoAndReportsTheEnd() throws Exception {
        FilmActivity2 a = start(first(false));
        TestSupport.waitUntil(() -> a.findViewById(R.id.thumbnail_video).getVisibility() == View.VISIBLE);
        // Save first asks for storage permission; the grant is then passed back with request code
        // 1 as the answer to that question.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Для сохранения в памяти устройства необходимо предоставить разрешение на запись", dialogMessage());
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting enqueues the download, seen as one row in Robolectric's DownloadManager with
        // the video link and the film title.
        Cursor download = a.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals(Constants.linkVideoUrl, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("Тихий город", download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        // Sending the completion broadcast must make the registered receiver show its toast.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestSupport.idle();
        assertEquals("Загрузка завершена", ShadowToast.getTextOfLatestToast());
    }
}
