/*
 * Robolectric tests of the film search screen against the test server: paged results, blank and
 * unmatched queries, and the query history that feeds suggestions. `setUp` starts the server and
 * builds a fresh activity for each test. `search` types a query and fires the keyboard's search
 * action, which submits it. Typing alone only updates the suggestion list. `settings` reads the
 * same private `mysettings` file where the activity keeps its history under `search_key`.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        results = activity.findViewById(R.id.recyclerView);
    }

    private void search(String query) {
        EditText field = activity.findViewById(R.id.et_search);
        field.setText(query);
        // `setText` alone only refreshes the suggestions; this IME search action is what sends the
        // query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private SharedPreferences settings() {
        return activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    @Test
    public void searchShowsResultsPageByPageAndOpensAFilm() {
        search("ро");
        // Seven titles hold "ро": the first page of six, then the second once the end shows.
        results.scrollToPosition(5);
        // Scrolling to position 5, the last row of the first page, makes the list load the next
        // page; the total then settles at 6 + 1 = 7.
        TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 7);

        // Scrolls back so that row 0 is laid out and has a holder that can be clicked.
        results.scrollToPosition(0);
        TestSupport.idle();
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so its target class can
        // be checked.
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FilmActivity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noResultsAndEmptyQueryAreShown() {
        search("   ");
        TestSupport.idle();
        ArrayList<View> found = new ArrayList<>();
        // The prompt is found by its text anywhere in the window. A blank query must also leave
        // `search_key` unset.
        activity.getWindow().getDecorView().findViewsWithText(found, "Введите запрос для поиска", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        assertFalse(settings().contains("search_key"));

        search("ъъъ");
        View noItem = activity.findViewById(R.id.noItemSearch);
        TestSupport.waitUntil(() -> noItem.getVisibility() == View.VISIBLE);
        // A query with no match shows `noItemSearch` and leaves the adapter empty.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void earlierQueriesAreSuggestedOnlyWhileSearchHistoryIsOn() {
        search("дом");
        search("ночь");
        // Queries are stored newest first and joined by newlines, so "ночь" comes before "дом".
        assertEquals("ночь\nдом", settings().getString("search_key", null));
        ((EditText) activity.findViewById(R.id.et_search)).setText("до");
        RecyclerView suggestions = activity.findViewById(R.id.recyclerSuggestion);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_suggestion).getVisibility());
        // "до" matches only the stored "дом", so the suggestion list has exactly one entry.
        assertEquals(1, suggestions.getAdapter().getItemCount());

        // `Constants.searchHistory` is a static shared across tests, so it is set back to true at
        // the end.
        Constants.searchHistory = false;
        search("город");
        // With history off, "город" is not added and typing no longer shows the suggestion block.
        assertEquals("ночь\nдом", settings().getString("search_key", null));
        ((EditText) activity.findViewById(R.id.et_search)).setText("до");
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_suggestion).getVisibility());
        Constants.searchHistory = true;
    }
}
