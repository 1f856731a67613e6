/*
 * Checks the category film list screen when it is opened with a Category extra named "Драма". The
 * first test checks the toolbar title, a first page of six items that grows to nine after
 * scrolling to its last row, and a click on the first row that starts FilmActivity2 with a Film
 * extra. The second reuses the network-loss helper from MainActivityTest to check that a page lost
 * while offline is fetched again after a retry.
 */
package com.fenvatec.zona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.TestSupport;
import com.fenvatec.zona.model.Category;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JenresFilmsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Only the category name is set, and the title assertion checks that this name is what the
     * toolbar shows.
     */
    private JenresFilmsActivity drama() {
        Category category = new Category();
        category.setCategory_name("Драма");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JenresFilmsActivity.class)
                .putExtra(JenresFilmsActivity.EXTRA_OBJC, category);
        return Robolectric.buildActivity(JenresFilmsActivity.class, intent).setup().get();
    }

    @Test
    public void categoryShowsItsPagesAndOpensAFilm() {
        JenresFilmsActivity activity = drama();
        assertEquals("Драма", ((TextView) activity.findViewById(R.id.txt_title_toolbar)).getText().toString());

        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page arrives asynchronously, so the count is polled before asserting six rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());

        // Position 5 is the last of the six rows, and scrolling there triggers the next page. The
        // count then reaches 9, so the second page adds three items.
        list.scrollToPosition(5);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 6);
        assertEquals(9, list.getAdapter().getItemCount());

        // Scrolling back and idling lets the list bind a holder for position 0, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(0);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started activity is only recorded, so the intent and its serializable Film extra are
        // read from the shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilmActivity2.class.getName(), started.getComponent().getClassName());
        Film film = (Film) started.getSerializableExtra(FilmActivity2.EXTRA_OBJC);
        assertTrue(film.getSerial());
        assertEquals("Участок", film.getNameRus());
    }

    @Test
    public void aNetworkRetryLoadsThePageThatWasLost() {
        JenresFilmsActivity activity = drama();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The helper clears the request log just before pressing retry, so the page=2 check below
        // can only match a request made by the retry.
        MainActivityTest.loseTheNextPageAndRetry(activity.findViewById(android.R.id.content), list);
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(StubServer.start().requests().toString().contains("page=2"));
    }
}
