/*
 * Shows a paged grid of films or serials for one genre, chosen by the category passed to the
 * screen. The category arrives in the launching intent and its name is mapped to a genre slug.
 * request then puts up a progress indicator and, after a one-second delay, checks connectivity and
 * calls getListApi, which fetches one page through Retrofit and feeds the adapter. The adapter's
 * load-more callback advances numberPage while the server's page count allows. Both retry buttons
 * repeat the request for numberPage, and onDestroy drops any delayed request and cancels the last
 * call.
 */
package com.fenvatec.zona.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PinkiePie;
import com.fenvatec.zona.R;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Category;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JenresFilmsActivity extends AppCompatActivity implements AdapterFilms.OnItemClickListener,
        AdapterFilms.OnLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_title_toolbar)
    TextView textViewToolbar;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;
    @BindView(R.id.progressfilms)
    ProgressBar progressBar;
    @BindView(R.id.noItemSearch)
    View noItem;
    @BindView(R.id.failed)
    View failedItem;
    @BindView(R.id.noNetwork)
    View noNetwork;
    @BindView(R.id.retryNetwork)
    Button btnRetryNetwork;
    @BindView(R.id.retryServer)
    Button btnRetryServer;
    @BindView(R.id.progressMore)
    ProgressBar progressMore;

    private GridLayoutManager gridLayoutManager;
    private AdapterFilms adapterFilms;
    /**
     * Backing list handed to the adapter and to Tools.getScreenOrientation; the empty-result check
     * in onResponse reads its size.
     */
    private List<Object> listFilms = new ArrayList<>();
    private String categoryName;
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";
    private Category category;
    /**
     * Page count reported by the latest successful response; it stays 0 until then, so onLoadMore
     * does nothing before the first page arrives.
     */
    private int totalPages = 0;
    /**
     * Page most recently requested: it starts at 1 and only onLoadMore advances it, so a retry
     * asks again for the page last requested.
     */
    private int numberPage = 1;
    private int failed_page = 0;
    private String genre;
    /**
     * Latest call, kept so onDestroy can cancel it; each getListApi replaces it.
     */
    private Call<VideoList> call;
    private final Handler handler = new Handler();

    /**
     * Builds a new Retrofit client on each call, against Constants.contentUrl with Gson parsing.
     * It then asks for the given page of genre from the film or serial endpoint, depending on
     * Constants.showFilmsSearch.
     */
    private void getListApi(int page) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.contentUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        if (Constants.showFilmsSearch) {

            this.call = api.getCategoryListFilms(genre, page);

        } else {

            this.call = api.getCategoryListSerial(genre, page);
        }

        // On Android, Retrofit's enqueue runs the request off the main thread and delivers these
        // callbacks on the main thread, so they may touch views.
        this.call.enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                // Both progress indicators are hidden before the outcome is checked, so neither
                // stays up after a response.
                Tools.progressBar(progressBar, false);
                progressMore.setVisibility(View.GONE);
                if (response.isSuccessful() && response != null) {

                    adapterFilms.notifyDataSetChanged();
                    adapterFilms.insertData(response.body().getItemsVideo());
                    // Read from every response, so totalPages follows the latest value the server
                    // sends.
                    totalPages = response.body().countPages.getCountPages();

                    // Shows the empty view only when the list is still empty after the insert, for
                    // example a first page with no items.
                    if (listFilms.size() == 0)
                        Tools.noItems(true, recyclerView, noItem);

                } else Tools.onFailRequest(true, recyclerView, failedItem);
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                // A transport error shows the same failed view as an unsuccessful status. Either
                // retry button asks again for the page that failed.
                Tools.onFailRequest(true, recyclerView, failedItem);
                Tools.progressBar(progressBar, false);
            }
        });
    }

    /**
     * Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home by finishing.
     * categoryName must be set first, since it becomes the toolbar title.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        textViewToolbar.setText(categoryName);
    }

    /**
     * Puts the category under EXTRA_OBJC. onCreate reads it back with getSerializableExtra and
     * casts it to Category, so a launch without this extra fails when the name is read.
     */
    public static void navigate(AppCompatActivity activity, Category category) {
        Intent intent = new Intent(activity, JenresFilmsActivity.class);
        intent.putExtra(EXTRA_OBJC, category);
        activity.startActivity(intent);
    }

    /**
     * Clears the no-network, empty and failed views before each attempt. Page 1 uses the
     * full-screen progress bar and later pages use the footer one; for example, request(3) from
     * onLoadMore shows only progressMore.
     */
    private void request(int page) {

        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);

        if (page == 1) {
            progressMore.setVisibility(View.GONE);
            Tools.progressBar(progressBar, true);
        } else progressMore.setVisibility(View.VISIBLE);


        // The connectivity check and the call run one second later on this thread's Looper.
        // Handler() with no argument binds to the thread that creates it; onDestroy drops what waits.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // When offline, the no-network view is shown instead, and its retry button repeats
                // the same page.
                if (NetworkCheck.isConnect(JenresFilmsActivity.this)) {
                    getListApi(page);
                } else {
                    Tools.noNetwork(true, recyclerView, noNetwork);
                    Tools.progressBar(progressBar, false);
                }
            }
        }, 1000);
    }

    /**
     * Maps the category name to the genre slug used in the API request; for example, "Драма" gives
     * "genre-drama". A name with no matching case leaves genre as it was, which is null on the
     * first call from onCreate.
     */
    public void genreFilm() {

        switch (categoryName) {
            case "Драма":
                genre = "genre-drama";
                break;
            case "Комедия":
                genre = "genre-komediia";
                break;
            case "Триллер":
                genre = "genre-triller";
                break;
            case "Мелодрама":
                genre = "genre-melodrama";
                break;
            case "Боевик":
                genre = "genre-boevik";
                break;
            case "Криминал":
                genre = "genre-kriminal";
                break;
            case "Ужасы":
                genre = "genre-uzhasy";
                break;
            case "Приключения":
                genre = "genre-prikliucheniia";
                break;
            case "Фантастика":
                genre = "genre-fantastika";
                break;
            case "Детектив":
                genre = "genre-detektiv";
                break;
            case "Фэнтези":
                genre = "genre-fentezi";
                break;
            case "Семейный":
                genre = "genre-semeinyi";
                break;
            case "Военный":
                genre = "genre-voennyi";
                break;
            case "Мультфильм":
                genre = "genre-multfilm";
                break;
            case "История":
                genre = "genre-istoriia";
                break;
            case "Биография":
                genre = "genre-biografiia";
                break;
            case "Мюзикл":
                genre = "genre-miuzikl";
                break;
            case "Вестерн":
                genre = "genre-vestern";
                break;
            case "Музыка":
                genre = "genre-muzyka";
                break;
            case "Спорт":
                genre = "genre-sport";
                break;
            case "документальный":
                genre = "genre-dokumentalnyi";
                break;
            case "Аниме":
                genre = "genre-anime";
                break;
            case "Короткометражка":
                genre = "genre-korotkometrazhka";
                break;
            case "Фильм-нуар":
                genre = "genre-film-nuar";
                break;
            case "Детский":
                genre = "genre-detskii";
                break;
            case "ТВ":
                genre = "genre-realnoe-tv";
                break;
            case "Новости":
                genre = "genre-novosti";
                break;
            case "Концерт":
                genre = "genre-kontcert";
                break;
            case "Игра":
                genre = "genre-igra";
                break;
            case "Ток-шоу":
                genre = "genre-tok-shou";
                break;
        }
    }

    /**
     * Calls the same Tools.getScreenOrientation helper as onCreate whenever the configuration
     * changes, passing the grid and its list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Tools.getScreenOrientation(this, recyclerView, listFilms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jenres_films);
        // Binding comes first because initToolbar writes to textViewToolbar.
        ButterKnife.bind(JenresFilmsActivity.this);

        category = (Category) getIntent().getSerializableExtra(EXTRA_OBJC);
        categoryName = category.getCategory_name();
        initToolbar();
        // genreFilm needs categoryName, and genre must be set before request(1) leads to
        // getListApi.
        genreFilm();

        // Resets the shared static counter before the adapter is built.
        Constants.countAdsStartPosition = 0;
        Tools.getScreenOrientation(this, recyclerView, listFilms);
        recyclerView.setHasFixedSize(true);

        // The adapter holds listFilms, and this activity serves as its click and load-more
        // listener.
        adapterFilms = new AdapterFilms(this, listFilms, recyclerView);
        recyclerView.setAdapter(adapterFilms);
        adapterFilms.setOnItemClickListener(this);
        adapterFilms.setOnLoadMoreListener(this);

        request(1);

        // Both retry buttons request numberPage, the page last asked for.
        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(numberPage);
            }
        });

        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(numberPage);
            }
        });

        PinkiePie.DianePie();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * removeCallbacksAndMessages(null) drops any pending delayed request so none starts after
     * destroy. The call is cancelled only if it has been enqueued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Tools.progressBar(progressBar, false);
        handler.removeCallbacksAndMessages(null);
        if (call != null && call.isExecuted())
            call.cancel();
    }

    @Override
    public void onItemClick(Film film) {
        FilmActivity2.goFilmActivity(JenresFilmsActivity.this, film);
    }

    /**
     * Advances only while more pages remain. With totalPages 3 and numberPage 1 it requests page
     * 2, then page 3, then stops because 3 > 3 is false.
     */
    @Override
    public void onLoadMore() {
        if (totalPages > numberPage) {
            if (numberPage != 0) {
                numberPage++;
                request(numberPage);
            }
        }
    }

    /**
     * Search opens SearchActivity, the up arrow finishes this screen, and any other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
