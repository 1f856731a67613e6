/*
 * Exercises the main screen end to end under Robolectric against the stub server: bottom-bar tabs,
 * the filter popup and its chips, drawer entries, the profile, logout, update and no-network
 * dialogs, paging with network loss and retry, and exit on a second back press. Shared helpers
 * wait for lists to fill, find views by exact text in the activity or in any showing dialog, and
 * idle the main looper after clicks, so each test reads as a sequence of user steps. Filter
 * choices are verified through the "mysettings" preferences and through the paths of requests
 * recorded by the stub.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.fragment.FragmentAppsPlus;
import com.fenvatec.zona.fragment.FragmentHistory;
import com.fenvatec.zona.fragment.FragmentVideoByFilter;
import com.fenvatec.zona.model.Category;
import com.fenvatec.zona.stub.StubServer;
import com.fenvatec.zona.tools.Tools;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private void launch() {
        // Tests that launch twice overwrite this field, so every helper afterwards works on the
        // newest activity.
        activity = (MainActivity) TestSupport.launch();
    }

    private Fragment shown() {
        // The container holds the fragment that the last bottom-bar, filter or drawer action put
        // there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list(int id) {
        // The lookup searches the shown fragment's view, not the whole activity, so an id shared
        // by several screens resolves to the current one. It then waits for a non-empty adapter
        // because data arrives from the stub asynchronously.
        RecyclerView list = shown().getView().findViewById(id);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private String rowText(RecyclerView list, int position, int textId) {
        // Idling first lets pending layout bind the holder. If the position is not laid out, the
        // holder lookup returns null and the call throws.
        TestSupport.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    /**
     * Selecting the item through setSelectedItemId goes through the same listener a tap would
     * reach, and idling afterwards lets the tab switch finish.
     */
    private void bottom(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(id);
        TestSupport.idle();
    }

    /** Finds the shown view holding exactly this text, in the activity or a dialog it shows. */
    private View text(String text) {
        // Idling first lets dialogs and lists opened by the previous click build their views
        // before the search.
        TestSupport.idle();
        ArrayList<View> found = new ArrayList<>();
        // Dismissed dialogs are skipped through isShowing. Dialogs are searched before the
        // activity, so when both hold the text, the dialog's view is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any label that contains the text, ignoring case, so the exact
        // equals check keeps "Страна" from matching a longer label. Every match is cast to
        // TextView.
        for (View view : found) if (((TextView) view).getText().toString().equals(text)) return view;
        throw new AssertionError("not shown: " + text);
    }

    private void drawer(String entry) {
        // Opening the drawer without animation makes its entries reachable at once. The click goes
        // to the label's parent, which the test treats as the clickable row.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        ((View) text(entry).getParent()).performClick();
        TestSupport.idle();
    }

    private AlertDialog dialog() {
        // The wait requires the latest dialog to be showing, and the cast assumes it is an
        // androidx AlertDialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        // getButton returns null before the dialog is shown, so dialogs are passed in from
        // dialog(), which waits for that.
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    private String started() {
        // getNextStartedActivity consumes the recorded intent, so successive calls in one test
        // each see the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private SharedPreferences settings() {
        // Filter choices are stored in these preferences. The tests read the keys "country" and
        // "rating", and "0" means the filter is cleared.
        return activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    @Test
    public void filmsLoadPageByPageAndSerialsComeFromTheBottomBar() {
        launch();
        RecyclerView films = list(R.id.recyclerView);
        // Six rows make the first page. Scrolling to its last row requests the next one, and a
        // count of at least twelve shows that it was appended.
        assertEquals(6, films.getAdapter().getItemCount());
        films.scrollToPosition(5);
        TestSupport.waitUntil(() -> films.getAdapter().getItemCount() >= 12);

        bottom(R.id.navigation_serials);
        // After the tab switch, list() finds the serials fragment's recycler, whose first row is
        // expected to be "Участок".
        assertEquals("Участок", rowText(list(R.id.recyclerView), 0, R.id.nameVideo));
    }

    @Test
    public void filterFromThePopupAddsAChipAndChipsAndClearResetIt() {
        launch();
        // Clearing the log makes the later path check refer only to the request made by this
        // filter.
        StubServer.start().clearRequests();
        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Страна").getParent()).performClick();
        ((View) text("Россия").getParent()).performClick();
        TestSupport.idle();
        // The chosen country is stored right away as a slug, and the filter screen replaces the
        // films list.
        assertEquals("country-rossiia", settings().getString("country", null));
        RecyclerView chips = activity.findViewById(R.id.recyclerViewFilter);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(1, chips.getAdapter().getItemCount());
        assertTrue(shown() instanceof FragmentVideoByFilter);
        list(R.id.recyclerView);
        // In the expected path every segment after filter is 0 except the country one, which
        // matches the single choice made.
        assertTrue(StubServer.start().requests().toString().contains("movies/filter/0/0/country-rossiia/0/0"));

        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Страна").getParent()).performClick();
        TestSupport.idle();
        // Reopening the popup marks the current choice by making its iconGal view visible.
        assertEquals(View.VISIBLE, ((View) text("Россия").getParent()).findViewById(R.id.iconGal).getVisibility());
        // The popup is dismissed so the chip below can take the click.
        dialog().dismiss();

        // Clicking the only chip clears that filter: the stored country goes back to "0" and the
        // chip list becomes empty.
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        assertEquals("0", settings().getString("country", null));
        assertEquals(0, chips.getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Рейтинг").getParent()).performClick();
        ((View) text("от 7").getParent()).performClick();
        // No idle comes before this assertion, so the rating is expected to be stored during the
        // click itself.
        assertEquals("rating-7", settings().getString("rating", null));
        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Сбросить фильтры").getParent()).performClick();
        // Reset puts every stored filter back to "0" and hides the chip bar entirely (GONE),
        // rather than leaving it empty.
        TestSupport.idle();
        assertEquals("0", settings().getString("rating", null));
        assertEquals(View.GONE, chips.getVisibility());
    }

    /**
     * Picks a country filter, then switches tabs and expects the chip bar to be hidden.
     */
    @Test
    public void bottomBarSwitchHidesTheClearedChips() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Страна").getParent()).performClick();
        ((View) text("Россия").getParent()).performClick();
        TestSupport.idle();
        bottom(R.id.navigation_serials);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewFilter).getVisibility());
    }

    @Test
    public void aSerialOpenedFromTheFilmsTabLeavesTheFilmsListOnFilms() throws Exception {
        launch();
        RecyclerView films = list(R.id.recyclerView);
        // A serial is opened through FilmActivity2Test. The films tab's next page must still
        // request /movies, and the history it leaves is cleaned at the end so it does not carry
        // into other tests.
        FilmActivity2Test.start(FilmActivity2Test.first(true));
        StubServer.start().clearRequests();
        films.scrollToPosition(5);
        TestSupport.waitUntil(() -> films.getAdapter().getItemCount() >= 12);
        assertTrue(StubServer.start().requests().toString().contains("/movies?page=2"));
        RealmController.with(activity).cleanHistory();
    }

    /** Takes the network away while the list asks for its next page, gives it back and presses "Повторить". */
    static void loseTheNextPageAndRetry(View screen, RecyclerView list) {
        ConnectivityManager cm = (ConnectivityManager) screen.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that exactly this object can be put back after the
        // outage.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scrolling to the last row asks for the next page while no network is active, and the
        // wait below expects the noNetwork view to appear.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View noNetwork = screen.findViewById(R.id.noNetwork);
        TestSupport.waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The log is cleared just before retry, so callers' request checks see only what the retry
        // fetched.
        StubServer.start().clearRequests();
        screen.findViewById(R.id.retryNetwork).performClick();
        // Waiting for more than six rows assumes a six-row first page, as in every caller.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 6);
    }

    @Test
    public void aNetworkRetryLoadsThePageThatWasLost() {
        launch();
        RecyclerView films = list(R.id.recyclerView);
        // The fragment's view is passed because noNetwork and retryNetwork are looked up inside
        // the list screen shown in the container.
        loseTheNextPageAndRetry(shown().getView(), films);
        assertTrue(StubServer.start().requests().toString().contains("/movies?page=2"));
    }

    @Test
    public void aNetworkRetryInTheFilterListLoadsThePageThatWasLost() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.filter);
        ((View) text("Сортировка").getParent()).performClick();
        ((View) text("По рейтингу").getParent()).performClick();
        // Choosing a sort switches to FragmentVideoByFilter, so the wait covers that switch before
        // list() looks inside the new fragment.
        TestSupport.waitUntil(() -> shown() instanceof FragmentVideoByFilter);
        RecyclerView films = list(R.id.recyclerView);
        loseTheNextPageAndRetry(shown().getView(), films);
        // The lost page must be requested again on the sorted path, so the retry keeps the sort
        // instead of falling back to the plain list.
        assertTrue(StubServer.start().requests().toString().contains("sort-rating?page=2"));
    }

    @Test
    public void genresTabOpensACategory() {
        launch();
        bottom(R.id.navigation_category);
        RecyclerView genres = list(R.id.recyclerViewCategory);
        assertEquals("Драма", rowText(genres, 0, R.id.nameCategory));
        // The click starts JenresFilmsActivity with the Category as a serializable extra, whose
        // name is checked below.
        genres.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JenresFilmsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Драма", ((Category) intent.getSerializableExtra(JenresFilmsActivity.EXTRA_OBJC)).getCategory_name());
    }

    @Test
    public void genresShownAgainAfterTheirViewIsRebuiltAreListedOnce() {
        launch();
        bottom(R.id.navigation_category);
        int genres = list(R.id.recyclerViewCategory).getAdapter().getItemCount();
        Fragment tab = shown();
        StubServer.start().clearRequests();
        // Detaching and attaching with commitNow rebuilds the fragment's view at once while
        // keeping the same instance. The genres are requested again, and the count must match the
        // earlier one, so the reload must not append duplicates.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // Waiting for the get_category_index request and then idling lets its response be applied
        // before the rows are counted.
        TestSupport.waitUntil(() -> StubServer.start().requests().toString().contains("get_category_index"));
        TestSupport.idle();
        assertEquals(genres, list(R.id.recyclerViewCategory).getAdapter().getItemCount());
    }

    @Test
    public void tvTabSearchesByTitleAndFiltersByCategory() {
        launch();
        bottom(R.id.navigation_tv);
        RecyclerView channels = list(R.id.recyclerView);
        assertEquals("Местный Тест", rowText(channels, 0, R.id.nameTv)); // no genre
        int all = channels.getAdapter().getItemCount();
        SearchView search = shown().getView().findViewById(R.id.searchView);
        // The query is not submitted and no idle follows, so the title filter is expected to apply
        // as the text changes.
        search.setQuery("Первый", false);
        assertEquals(1, channels.getAdapter().getItemCount());
        // An empty query must bring back the full count recorded before the search.
        search.setQuery("", false);
        assertEquals(all, channels.getAdapter().getItemCount());

        // The item goes straight to the fragment's onOptionsItemSelected through a RoboMenuItem
        // instead of being clicked on a toolbar.
        shown().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.filter_cat_tv));
        ((View) text("Эфирные").getParent()).performClick();
        TestSupport.idle();
        // The category filter leaves three channels, and "Первый тестовый" comes first.
        assertEquals(3, channels.getAdapter().getItemCount());
        assertEquals("Первый тестовый", rowText(channels, 0, R.id.nameTv));
    }

    @Test
    public void favouritesTabAsksAGuestToLogInAndListsAUsersFavourites() {
        launch();
        bottom(R.id.navigation_favorite);
        TestSupport.idle();
        // text() throws when the view is absent, so this line is the assertion that a guest sees
        // the no-favourites message.
        text(activity.getString(R.string.no_favorite_films_found));

        // After saveLogin, the test switches to films and back, so the favourites tab is built
        // again with a user logged in.
        MyApplication.getInstance().saveLogin("1");
        bottom(R.id.navigation_films);
        bottom(R.id.navigation_favorite);
        // The tab's view is polled until a favourite title from the stub appears, because the list
        // loads asynchronously.
        TestSupport.waitUntil(() -> {
            ArrayList<View> found = new ArrayList<>();
            shown().getView().findViewsWithText(found, "Тихий город", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void historyTabShowsAFilmThatWasOpened() {
        launch();
        RecyclerView films = list(R.id.recyclerView);
        String title = rowText(films, 0, R.id.nameVideo);
        films.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent film = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is actually started so the film screen runs its start-up. The
        // history tab must then show the same title in its first row.
        TestSupport.start(film.getComponent().getClassName(), film);

        drawer("История");
        assertTrue(shown() instanceof FragmentHistory);
        assertEquals(title, rowText(list(R.id.recyclerView), 0, R.id.nameVideo));
        RealmController.with(activity).cleanHistory();
    }

    @Test
    public void drawerOpensSettingsMessagesLoginProfileAndLogsOut() {
        launch();
        // Each entry's started activity is checked by class name through started(), which consumes
        // one recorded intent per call.
        drawer("Настройки");
        assertEquals(SettingsActivity.class.getName(), started());
        drawer("Сообщения");
        assertEquals(MessagesActivity.class.getName(), started());
        drawer("Войти");
        assertEquals(UserLoginActivity.class.getName(), started());

        // Launching again after login makes the drawer show "Профиль" and "Выйти" in place of
        // "Войти".
        MyApplication.getInstance().saveLogin("1");
        launch();
        drawer("Профиль");
        // The profile opens a dialog, and text() finds the user's address inside it.
        dialog();
        text("ivan@example.com");
        dialog().dismiss();

        drawer("Выйти");
        // Confirming logout clears the login state. A second AlertDialog then reports success, and
        // the wait below requires it to be showing with its positive button built.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(MyApplication.getInstance().getIsLogin());
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ShadowDialog.getLatestDialog().isShowing());
        text(activity.getString(R.string.logout_success));
    }

    @Test
    public void otherAppsListsTheShownAppsAndOpensTheirLinks() {
        launch();
        // The apps fragment is loaded directly with a toolbar title instead of being reached
        // through the drawer.
        Tools.loadFragment(activity, new FragmentAppsPlus(), "Интересное", activity.getSupportFragmentManager(), activity.toolbar);
        TestSupport.idle();
        RecyclerView apps = list(R.id.recyclerView);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Зона Радио", rowText(apps, 0, R.id.nameApp));
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking an app row starts an intent whose data is a market URI for that app's package.
        assertEquals("market://details?id=com.fenvatec.radio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void newVersionIsOfferedAndDownloaded() {
        // Storage write permission is granted before launch so that the download that follows the
        // offer can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        AlertDialog offer = dialog();
        text("Новая версия приложения");
        press(offer, DialogInterface.BUTTON_POSITIVE);

        // The wait requires a different AlertDialog than the offer, namely the one reporting the
        // finished download.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        text("Новая версия загружена");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming starts an install intent with the APK MIME type, and the downloaded file in
        // the app's downloads directory must not be empty.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                "com.fenvatec.zona-100.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aScreenLeftBeforeTheNewVersionOfferShowsNoOffer() {
        launch();
        AlertDialog offer = dialog(); // from the screen that stays open
        offer.dismiss();
        // A second MainActivity is built and destroyed at once, so its screen is gone before any
        // delayed offer could appear.
        Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().pause().stop().destroy();
        // Six seconds of main-looper time run any delayed work. The latest dialog must still be
        // the dismissed first offer, which shows that the destroyed screen showed nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutANetworkTheStartOffersRetryOrClose() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the launcher intent starts the splash screen, so that
        // screen finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = TestSupport.start(SplashActivity.class.getName(), intent);
        AlertDialog noInternet = dialog();
        assertNotNull(noInternet.findViewById(android.R.id.message));
        assertEquals("Нет подключения к интернету", ((TextView) noInternet.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the app: the splash finishes and starts no other activity.
        press(noInternet, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void twoBackPressesExitAndTheNextStartShowsFilms() {
        launch();
        bottom(R.id.navigation_serials);
        // Leaving the films tab first means the next launch shows whether the tab choice is
        // carried over. The first back press only shows the press-again toast, and the second
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh launch after exiting must open on the films tab, which is checked by its first
        // title.
        launch();
        assertEquals("Тихий город", rowText(list(R.id.recyclerView), 0, R.id.nameVideo));
    }
}
