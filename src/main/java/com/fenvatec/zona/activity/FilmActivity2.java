/*
 * Shows one film or serial passed in as a serialized Film extra. The screen has a backdrop, an
 * HTML details block, actors, random related titles, seasons and episodes, a play button and a
 * comment thread. onCreate binds adapters to field lists and starts independent Retrofit requests.
 * Each callback fills those lists or fields and refreshes its views, and display() rebuilds the
 * details from whatever fields have arrived by then. Playback and download read linkmp4 and
 * mobiLinkId, which loadLinkVideo and the episode callbacks overwrite, and publish the final URL
 * through the static Constants.linkVideoUrl for the players. Full-screen and toolbar changes
 * arrive as GlobalBus events, so the activity stays registered on the bus from onCreate until
 * onDestroy.
 */
package com.fenvatec.zona.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PinkiePie;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.players.WebViewPlayer;
import com.fenvatec.zona.adapter.AdapterActors;
import com.fenvatec.zona.adapter.AdapterComment;
import com.fenvatec.zona.adapter.AdapterRelatedFilms;
import com.fenvatec.zona.adapter.AdapterSeasonsRecycler;
import com.fenvatec.zona.adapter.AdapterSeriasRecycler;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.api.RestAdapter;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.callback.Comments;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.fragment.FragmentExoPlayerVideo;
import com.fenvatec.zona.model.Comment;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.model.Seasons;
import com.fenvatec.zona.model.Serial;
import com.fenvatec.zona.model.Value;
import com.fenvatec.zona.netutils.DownloadVideo;
import com.fenvatec.zona.tools.Events;
import com.fenvatec.zona.tools.GlobalBus;
import com.fenvatec.zona.tools.Tools;
import com.yandex.metrica.YandexMetrica;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the click listener for the play, clear and send buttons, and as the comment adapter's
 * listener, so tapping a comment opens an edit/delete or reply dialog from onItemClick.
 */
public class FilmActivity2 extends AppCompatActivity implements View.OnClickListener, AdapterComment.OnItemClickListener {

    @BindView(R.id.thumbnail_video)
    ImageView imageIconVideo;
    @BindView(R.id.imageDelTextComment)
    ImageView buttonClearComment;
    @BindView(R.id.imageSendComment)
    ImageView buttonSendComment;
    @BindView(R.id.btn_comment)
    ImageView buttonComment;
    @BindView(R.id.edCommentMessage)
    EditText editComment;
    @BindView(R.id.linerBlockComment)
    LinearLayout linerBlockComment;
    @BindView(R.id.linerSerias)
    LinearLayout linerSerias;
    @BindView(R.id.linerRelated)
    LinearLayout linerRelated;
    @BindView(R.id.linerContent)
    LinearLayout linerContent;
    @BindView(R.id.recyclerViewSeasons)
    RecyclerView recyclerViewSeasons;
    @BindView(R.id.recyclerViewSerias)
    RecyclerView recyclerViewSerias;
    @BindView(R.id.recyclerViewComments)
    RecyclerView recyclerViewComments;
    @BindView(R.id.recyclerViewActors)
    RecyclerView recyclerViewActors;
    @BindView(R.id.recyclerRelatedVideo) RecyclerView recyclerViewRelated;
    @BindView(R.id.imageA)
    ImageView imageView;
    @BindView(R.id.title)
    TextView textViewtitle;
    @BindView(R.id.category)
    TextView textViewCat;
    @BindView(R.id.films_description)
    WebView webView;
    @BindView(R.id.txt_comment_text)
    TextView textViewCommentText;
    @BindView(R.id.txt_comment_count)
    TextView textViewCountComment;
    @BindView(R.id.textActors)
    TextView textViewActors;
    @BindView(R.id.progressComments)
    ProgressBar progressBar;
    @BindView(R.id.progressRelated)
    ProgressBar progressBarRelated;
    @BindView(R.id.progressBtn) ProgressBar progressBtn;
    @BindView(R.id.countSeason) TextView countSeasons;
    @BindView(R.id.textViewNoComment) TextView textViewNoComment;
    @BindView(R.id.progressActors) ProgressBar progressActors;
    @BindView(R.id.progressDescription) ProgressBar progressDescription;
    @BindView(R.id.relativeLayoutAd) RelativeLayout relativeLayout;

    @BindView(R.id.relativ) RelativeLayout relativ;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(android.R.id.content)
    View parenView;

    /**
     * Intent key under which goFilmActivity stores the Film; onCreate reads the extra back and
     * uses it at once with no null check, so any launch must put a Film under this key.
     */
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";

    private MenuItem menuSave;

    /**
     * Mirrors the server's favorite state for this film; the check, add and delete callbacks set
     * it, and the menu handler reads it to choose between removing and adding.
     */
    private boolean favorite;
    /**
     * These text fields start as empty strings rather than null because display() concatenates or
     * HTML-encodes them, so a failed info request still renders blanks instead of failing.
     */
    private String filmDescription = "";
    private String filmYear = "";
    private String cover = "";
    private String country = "";
    private String genre = "";
    private String runtime = "";
    /**
     * Video URL picked by loadLinkVideo; it stays null until a successful answer, and playback and
     * download append the mobi_link_id query to it.
     */
    private String linkmp4;
    /**
     * Starts as the film's own link id from the intent and is replaced by an episode's id whenever
     * an episode is tapped or a season finishes loading.
     */
    private String mobiLinkId = "";
    private boolean isSerial;
    private String nameRus = "";
    private String nameId = "";
    private String screen = "";
    private String userId;
    private int commentsCount = 0;
    /**
     * Ratings default to 0.0 so display() can still format them when the info request fails or
     * leaves them out; a missing rating shows as "0.0".
     */
    private Double rating = 0.0;
    private Double ratingKinopoisk = 0.0;
    private Double ratingImdb = 0.0;
    private Film film;
    private List<Serial.Country> countries = new ArrayList<>();
    private List<Serial.Genre> genres = new ArrayList<>();
    private List<Object> actors = new ArrayList<>();
    private List<Film> relatedVideoList = new ArrayList<>();
    private List<Seasons.EpisodesList> episodesLists = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    private List<String> seasonsList = new ArrayList<>();
    private AdapterRelatedFilms adapterRelatedFilms;
    private AdapterActors adapterActors;
    private AdapterComment adapterComment;
    private AdapterSeasonsRecycler adapterSeasonsRecycler;
    private AdapterSeriasRecycler adapterSeriasRecycler;
    /**
     * Player height saved in onCreate (half the screen width) so gotoPortraitScreen can restore
     * the player area after gotoFullScreen stretched it to MATCH_PARENT.
     */
    private int playerHeight;
    /**
     * Last full-screen state received from the bus; onBackPressed reads it to decide whether to
     * post a leave-full-screen event.
     */
    private boolean isFullScreen = false;
    private boolean isToolbar = true;
    private Menu menu;
    /**
     * Season count from the serial info; it is also the season requested first, so a serial opens
     * on its last season.
     */
    private int seasonCount;
    private int seasonNumber;
    private String valueFav;
    private int id;
    /**
     * commentId and isUpdateComment are set together by the edit dialog; onClick sends an update
     * only while both are set, and otherwise posts a new comment.
     */
    private String commentId;
    /**
     * Key of the selected episode, appended to the file name in startDownload when the title is a
     * serial.
     */
    private String episodeKey;
    private boolean isUpdateComment;
    private HashMap<Integer, String> episodesImageMap;
    private MyApplication myApplication;
    /**
     * Holds the related-list request built in getListRelated; it is reassigned on each call to the
     * films or serials endpoint.
     */
    private Call<VideoList> call = null;

    /**
     * ButterKnife.bind must run before any bound view is touched, so it stays ahead of the adapter
     * setup below. The bus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film2);
        ButterKnife.bind(this);
        GlobalBus.getBus().register(this);

        // Each adapter is built over a field list and kept; callbacks later mutate that same list
        // and call notifyDataSetChanged, so assigning a new list to the field would detach it from
        // the adapter.
        recyclerViewActors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewActors.setHasFixedSize(true);
        adapterActors = new AdapterActors(this, actors);
        recyclerViewActors.setAdapter(adapterActors);

        recyclerViewComments.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewComments.setHasFixedSize(true);
        adapterComment = new AdapterComment(this, commentList);
        recyclerViewComments.setAdapter(adapterComment);


        recyclerViewRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRelated.setHasFixedSize(true);
        adapterRelatedFilms = new AdapterRelatedFilms(this, relatedVideoList);
        recyclerViewRelated.setAdapter(adapterRelatedFilms);
        // A tapped related title opens a new instance of this activity on top of the current one
        // instead of reloading this screen.
        adapterRelatedFilms.setOnItemClickListener(new AdapterRelatedFilms.OnItemClickListener() {
            @Override
            public void onItemClick(Film film) {
                FilmActivity2.goFilmActivity(FilmActivity2.this, film);
            }
        });

        imageIconVideo.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));

        recyclerViewSeasons.setHasFixedSize(true);
        recyclerViewSeasons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterSeasonsRecycler = new AdapterSeasonsRecycler(this, seasonsList);
        recyclerViewSeasons.setAdapter(adapterSeasonsRecycler);
        adapterSeasonsRecycler.setmOnItemClickListener(new AdapterSeasonsRecycler.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Adapter positions are zero-based and seasons are one-based: tapping position 0
                // requests season 1 and sets the header to "Сезон 1".
                int currpos = pos+1;
                loadSeasonsSeries(currpos, nameId);
                countSeasons.setText("Сезон " + String.valueOf(currpos));
            }
        });

        recyclerViewSerias.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSerias.setHasFixedSize(true);
        adapterSeriasRecycler = new AdapterSeriasRecycler(this, episodesLists);
        recyclerViewSerias.setAdapter(adapterSeriasRecycler);
        // Tapping an episode copies its link id and key into the fields used by play and download,
        // then fetches that episode's video link.
        adapterSeriasRecycler.setmOnItemClickListener(new AdapterSeasonsRecycler.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                mobiLinkId = episodesLists.get(pos).getMobilinkEpisode();
                episodeKey = episodesLists.get(pos).getEpisodeKey();
                loadLinkVideo(mobiLinkId);
            }
        });

        // The player area is half the screen width tall; for example, a 1080-pixel-wide screen
        // gives a 540-pixel player, which is kept in playerHeight.
        int width = Tools.getScreenWidth(this);
        int height = (width / 2);
        relativ.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        playerHeight = relativ.getLayoutParams().height;

        getToolbar();
        // The Film extra seeds the title, ids, cover, year and the serial flag, and that flag
        // decides which info request runs below.
        film = (Film) getIntent().getSerializableExtra(EXTRA_OBJC);
        filmYear = film.getYear();
        mobiLinkId = film.getMobiLinkId();
        nameRus = film.getNameRus();
        nameId = film.getNameId();
        id = film.getId();
        cover = film.getCover();
        isSerial = film.getSerial();

        myApplication = MyApplication.getInstance();

        // Serials load their info and then their seasons; films hide the season and episode rows
        // because they have none.
        if (isSerial){
            loadSerialInfo(nameId);
        }else{
            loadFilmInfo(nameId);
            recyclerViewSeasons.setVisibility(View.GONE);
            linerSerias.setVisibility(View.GONE);
        }

        // Related titles, the video link and the comment thread load alongside the info request,
        // and their callbacks may arrive in any order.
        getListRelated(1);
        loadLinkVideo(mobiLinkId);
        loadTextComments(id);

        PinkiePie.DianePie();

        // When Constants.history is on, the opened film is saved to local history through
        // RealmController.
        if (Constants.history) {
            RealmController.with(this).saveHistoryFilms(film);
        }

        imageIconVideo.setOnClickListener(this);
        buttonClearComment.setOnClickListener(this);
        buttonSendComment.setOnClickListener(this);
        adapterComment.setOnItemClickListener(this);

        // Commenting and the favorite check need a logged-in user with a non-empty id; otherwise
        // the input block is hidden and the no-comment notice is shown instead.
        userId = myApplication.getLoginUserId();
        if (myApplication.getIsLogin()) {
            if (userId != null && !userId.equals("")) {
                checkFavoritePost(userId, id);
                textViewNoComment.setVisibility(View.GONE);
                linerBlockComment.setVisibility(View.VISIBLE);
            } else {
                linerBlockComment.setVisibility(View.GONE);
                textViewNoComment.setVisibility(View.VISIBLE);
            }
        } else {
            linerBlockComment.setVisibility(View.GONE);
            textViewNoComment.setVisibility(View.VISIBLE);
        }

        // The clear button is shown only while the field holds text. beforeTextChanged sees the
        // old text and onTextChanged the new text, so the new text decides last.
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() == 0) {
                    buttonClearComment.setVisibility(View.GONE);
                } else {
                    buttonClearComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() == 0) {
                    buttonClearComment.setVisibility(View.GONE);
                } else {
                    buttonClearComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Fetches film details. Each optional piece fills its field only when present, and display()
     * runs on every outcome, including an unsuccessful response and onFailure, so the title and
     * details always render, with defaults if need be.
     */
    private void loadFilmInfo(String nameId) {
        progressActors.setVisibility(View.GONE);
        progressDescription.setVisibility(View.GONE);
        Api api = RestAdapter.createAPI();
        api.getLoadFilmInfo(nameId).enqueue(new Callback<Serial>() {
            @Override
            public void onResponse(Call<Serial> call, Response<Serial> response) {
                // The body is read before the success test; on an unsuccessful response display()
                // runs with the default fields and the parsing below is skipped.
                Serial serial = response.body();

                if (response != null && response.isSuccessful()) {
                    filmDescription = serial.getDescription();
                } else {
                    display();
                    return;
                }

                // With no persons or no actors the actors heading is hidden; otherwise the list
                // shared with adapterActors is extended in place and the adapter notified.
                if (serial.getPersons() == null || serial.getPersons().getActors() == null) {
                    textViewActors.setVisibility(View.GONE);
                } else {
                    actors.addAll(serial.getPersons().getActors());
                    adapterActors.notifyDataSetChanged();
                }

                // Runtime is taken only when both the runtime object and its converted text exist,
                // so a partial runtime leaves the empty default.
                if (serial.getRuntime() != null && serial.getRuntime().getConvert()!=null){
                    runtime = serial.getRuntime().getConvert();
                }

                if (serial.getRatings().getRating() != null) {
                    rating = response.body().getRatings().getRating();
                }

                if (serial.getRatings().getRatingKinopoisk() != null) {
                    ratingKinopoisk = serial.getRatings().getRatingKinopoisk();
                }

                if (serial.getRatings().getRatingImdb() != null) {
                    ratingImdb = serial.getRatings().getRatingImdb();
                }

                if (serial.getCountry() != null) {
                    countries = serial.getCountry();
                }

                if (serial.getGenres() != null) {
                    genres = serial.getGenres();
                }
                // The backdrop URL is also copied into the static Constants.image, where code
                // outside this activity can read it.
                if (serial.getBackdrops() != null){
                    screen = serial.getBackdrops().getscreen();
                    Constants.image = screen;
                }
                display();
            }

            @Override
            public void onFailure(Call<Serial> call, Throwable t) {
                display();
            }
        });
    }

    /**
     * Works like loadFilmInfo but also builds the season list and then loads a season. An
     * unsuccessful response leaves the screen as it is; only onFailure falls back to display().
     */
    private void loadSerialInfo(String nameId) {
        progressActors.setVisibility(View.GONE);
        progressDescription.setVisibility(View.GONE);
        Api api = RestAdapter.createAPI();
        api.getLoadSerialInfo(nameId).enqueue(new Callback<Serial>() {
            @Override
            public void onResponse(Call<Serial> call, Response<Serial> response) {
                Serial serial = response.body();

                if (response != null && response.isSuccessful()) {

                    if (serial.getDescription() != null){
                        filmDescription = serial.getDescription();
                    }

                    // Unlike the film path, this builds a new AdapterActors over the same list and
                    // sets it on the RecyclerView, replacing the one created in onCreate.
                    if (serial.getPersons().getActors() != null) {
                        actors.addAll(serial.getPersons().getActors());
                        adapterActors = new AdapterActors(FilmActivity2.this, actors);
                        recyclerViewActors.setAdapter(adapterActors);
                    } else {
                        textViewActors.setVisibility(View.GONE);
                    }

                    if (serial.getRuntime() != null && serial.getRuntime().getConvert()!=null){
                        runtime = serial.getRuntime().getConvert();
                    }

                    // Builds one label per season; a count of 3 gives "Сезон 1", "Сезон 2" and
                    // "Сезон 3", and the header shows the last one. A count of 0 leaves the list
                    // empty and seasonCount at its previous value.
                    if (serial.getSeasonsCount()!=0) {
                        seasonsList.clear();
                        seasonCount = serial.getSeasonsCount();
                        for (int i = 1; i <= seasonCount; i++) {
                            seasonsList.add("Сезон " + i);
                        }
                        adapterSeasonsRecycler.notifyDataSetChanged();

                        // On the main thread runOnUiThread runs the label update at once; the list
                        // cannot be empty here because the loop added at least one label.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countSeasons.setText(seasonsList.get(seasonsList.size()-1));
                            }
                        });
                    }

                    if (serial.getRatings().getRating() != null) {
                        rating = response.body().getRatings().getRating();
                    }

                    if (serial.getRatings().getRatingKinopoisk() != null) {
                        ratingKinopoisk = serial.getRatings().getRatingKinopoisk();
                    }

                    if (serial.getRatings().getRatingImdb() != null) {
                        ratingImdb = serial.getRatings().getRatingImdb();
                    }

                    if (serial.getCountry() != null) {
                        countries = serial.getCountry();
                    }

                    if (serial.getGenres() != null) {
                        genres = serial.getGenres();
                    }
                    if (serial.getBackdrops() != null){
                        screen = serial.getBackdrops().getscreen();
                        Constants.image = screen;
                    }

                    // display() runs before the season request so the details appear first;
                    // loadSeasonsSeries then asks for season number seasonCount, the last season.
                    display();
                    loadSeasonsSeries(seasonCount, nameId);
                }
            }

            @Override
            public void onFailure(Call<Serial> call, Throwable t) {
                display();
            }
        });
    }



    /**
     * Replaces the episode row with the requested season's episodes and selects the first one,
     * which overwrites mobiLinkId and episodeKey and starts loadLinkVideo. A failed request
     * changes nothing, so the previous season's episodes stay visible.
     */
    private void loadSeasonsSeries(int season, String nameId) {
        Api api = RestAdapter.createAPI();
        api.getLoadSeasonInfo(nameId, season).enqueue(new Callback<Seasons>() {
            @Override
            public void onResponse(Call<Seasons> call, Response<Seasons> response) {
                Seasons seasons = response.body();
                if (response.isSuccessful() && response != null) {
                    // The list is cleared only when the answer has an episodes field, so a season
                    // without one keeps the episodes already shown.
                    if (seasons.getEpisodes()!=null) {
                        episodesLists.clear();
                        episodesLists.addAll(seasons.getEpisodes().getEpisodesLists());
                    }
                    // A season number of 0 is treated as absent and keeps the previous value; the
                    // image map is likewise replaced only when present.
                    if (seasons.getSeasonNumber()!=0){
                        seasonNumber = seasons.getSeasonNumber();
                    }
                    if (seasons.getImagesHashMap()!=null){
                     episodesImageMap = seasons.getImagesHashMap();
                    }

                    adapterSeriasRecycler.notifyDataSetChanged();
                    // Because the first episode is auto-selected, switching seasons also switches
                    // the playable link.
                    if (!episodesLists.isEmpty()) {
                        mobiLinkId = episodesLists.get(0).getMobilinkEpisode();
                        episodeKey = episodesLists.get(0).getEpisodeKey();
                        loadLinkVideo(mobiLinkId);
                    }
                }
            }

            @Override
            public void onFailure(Call<Seasons> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the title, details block, genre line and backdrop from the current fields; both
     * info requests call it on success and on failure.
     */
    private void display() {
        // The answer may come after the screen has closed; Glide refuses a destroyed activity.
        if (isDestroyed()) return;
        // The title passes through Html.fromHtml, so entities and simple tags in the name are
        // rendered instead of shown raw.
        textViewtitle.setText(Html.fromHtml(nameRus));
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The WebView renders on a hardware layer from API 19 (KITKAT) up and on a software layer
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // Joins the country names with ", " after every name but the last; for example, ["A", "B",
        // "C"] becomes "A, B, C". Genres are joined the same way below.
        for (int i = 0; i < countries.size(); i++) {
            String countryList;
            if ((i + 1) < countries.size()) {
                countryList = countries.get(i).getCountry() + ", ";
            } else {
                countryList = countries.get(i).getCountry();
            }
            country += countryList;
        }

        for (int i = 0; i < genres.size(); i++) {
            String genreList;
            if ((i + 1) < genres.size()) {
                genreList = genres.get(i).getName() + ", ";
            } else {
                genreList = genres.get(i).getName();
            }
            genre += genreList;
        }

        // The pattern "#0.0" keeps one decimal and at least one integer digit: 7.46 prints as
        // "7.5" and 0.0 as "0.0". The other two ratings use Double.toString instead.
        DecimalFormat df = new DecimalFormat("#0.0");

        String html = "<html><head><style>img{max-width:100%;height:auto;} " +
                "figure{max-width:100%;height:auto;} iframe{width:100%;}" +
                "</style> <style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/customSemiBold.otf\")}" +
                "body{color: #000000; font-family: MyFont;color: #9f9f9f;font-size:14px;margin-left:0px;line-height:1.3}" +
                "</style></head>" +
                "<body><img src=\"file:///android_res/raw/geo.png\" width=\"20\" height=\"20\"> Страна: " + TextUtils.htmlEncode(String.valueOf(country)) + "<br>" +
                "<img src=\"file:///android_res/raw/year.png\" width=\"20\" height=\"20\"> Год: " + TextUtils.htmlEncode(String.valueOf(filmYear)) + "<br>" +
                "<img src=\"file:///android_res/raw/runtime.png\" width=\"20\" height=\"20\"> Длительность: " + TextUtils.htmlEncode(String.valueOf(runtime)) + "<br>" +
                "<img src=\"file:///android_res/raw/rating.png\" width=\"20\" height=\"20\"> Рейтинг: " + df.format(rating) + "<br>" +
                "<img src=\"file:///android_res/raw/kinopoisk.png\" width=\"20\" height=\"20\"> Рейтинг кинопоиска: " + ratingKinopoisk.toString() + "<br>" +
                "<img src=\"file:///android_res/raw/imdp.png\" width=\"20\" height=\"20\"> Рейтинг imdb: " + ratingImdb.toString() + "<br>" +
                "<p align=\"justify\">" +
                filmDescription + "</p></body></html>";
        // An IllegalStateException thrown while loading the HTML is reported as a YandexMetrica
        // event carrying the package, version and nameId, and the rest of display() still runs.
        try {
            webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        } catch(IllegalStateException e){
            YandexMetrica.reportEvent("Сработало исключение в webview в приле "+ Constants.pakage+"v."+ Constants.currentVersionCode +" nameId = " + nameId);
        }
        textViewCat.setText(genre);
        textViewCat.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar));

        // Glide loads the backdrop into the header image, showing the thumbnail drawable as the
        // placeholder and on error. With Constants.changeUrlImage set, every "https" in the URL
        // becomes "http" first.
        if (screen!=null) {
            if (Constants.changeUrlImage){
                screen = screen.replace("https","http");
            }
            Glide.with(this)
                    .load(screen)
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_thumbnail)
                    .error(R.drawable.ic_thumbnail))
                    .into(imageView);
        }

    }

    /**
     * Requests one page of serials or films, matching this title's type, and fills the related row
     * with ten random picks. The row is hidden on failure, on an unsuccessful response, or when
     * the page is empty.
     */
    private void getListRelated(int page) {
        Api api = RestAdapter.createAPI();
        if (isSerial){
            call = api.getLoadSerial(page, Constants.dynamicParametr);
        }else{
            call = api.getLoadFilms(page,Constants.dynamicParametr);
        }

        call.enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                progressBarRelated.setVisibility(View.GONE);
                if (response.isSuccessful() && response != null) {
                    List<Film> filmList = new ArrayList<>();
                    relatedVideoList.clear();
                    filmList.addAll(response.body().getItemsVideo());
                    // pick ten random videos from the loaded page
                    for (int i = 0; i < 10 && !filmList.isEmpty(); i++ ){
                        relatedVideoList.add(filmList.get(new Random().nextInt(filmList.size())));
                    }
                    adapterRelatedFilms.notifyDataSetChanged();

                    if (relatedVideoList.size() == 0) {
                        linerRelated.setVisibility(View.GONE);
                    }
                } else {
                    linerRelated.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                linerRelated.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the play button and shows the spinner while the link for the given id is fetched.
     * Opening the screen, loading a season and tapping an episode each start a call, so whichever
     * answer arrives last sets linkmp4.
     */
    private void loadLinkVideo(String mobiLinkId) {
        imageIconVideo.setVisibility(View.GONE);
        progressBtn.setVisibility(View.VISIBLE);
        Api api = RestAdapter.createAPI();
        api.getLinkMp4(mobiLinkId).enqueue(new Callback<Serial>() {
            @Override
            public void onResponse(Call<Serial> call, Response<Serial> response) {
                if (response.isSuccessful() && response != null) {
                    // Everything below runs only when the HD field is present. With
                    // Constants.qualityVIdeo set, HD is used; otherwise the low-quality link is
                    // used if present. A null choice keeps the earlier linkmp4.
                    if (response.body().getLinkMp4Hd() != null) {
                        if (Constants.qualityVIdeo) {
                            if (response.body().getLinkMp4Hd() != null) {
                                linkmp4 = response.body().getLinkMp4Hd();
                            }
                        } else {
                            if (response.body().getLinkMp4Lq() != null) {
                                linkmp4 = response.body().getLinkMp4Lq();
                            }
                        }
                        progressBtn.setVisibility(View.GONE);
                        if (linkmp4 != null && !linkmp4.equals("")) {
                            // The play button is shown only when a link exists, Constants.sng is
                            // set and Constants.language is not "en"; in every other case it stays
                            // hidden.
                            if (Constants.sng && !Constants.language.equals("en")) {
                                Constants.linkVideoUrl = linkmp4;
                                imageIconVideo.setVisibility(View.VISIBLE);
                            }else{
                                imageIconVideo.setVisibility(View.GONE);
                            }
                        } else {
                            imageIconVideo.setVisibility(View.GONE);
                        }
                        // After the branch, the shared link is rewritten as linkmp4 plus the
                        // query; for example, "v.mp4" and id "42" give "v.mp4?mobi_link_id=42".
                        Constants.linkVideoUrl = linkmp4 + "?mobi_link_id=" + mobiLinkId;
                        Constants.mobiLinkId = mobiLinkId;
                    }
                }
            }

            @Override
            public void onFailure(Call<Serial> call, Throwable t) {
                progressBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts playback with the player named in Constants.namePlayer; a name that matches no case
     * does nothing.
     */
    private void startPlayerActivity() {

        // Every film screen sets the shared link when its own loads: play this screen's video.
        Constants.linkVideoUrl = linkmp4 + "?mobi_link_id=" + mobiLinkId;
        switch (Constants.namePlayer) {
            case "mx":
                // Tries the free package first and then the pro one, and passes true when the pro
                // one is used; if neither is installed, Tools offers to install the free one.
                if (Tools.isExternalPlayerAvailable(this, "com.mxtech.videoplayer.ad")) {
                    Tools.playMxPlayer(this, false);
                } else if (Tools.isExternalPlayerAvailable(this, "com.mxtech.videoplayer.pro")){
                    Tools.playMxPlayer(this, true);
                } else {
                    Tools.appNotInstalledDownload(this,"MX Player", "com.mxtech.videoplayer.ad");
                }
                break;
            case "vlc":
                if (Tools.isExternalPlayerAvailable(this, "org.videolan.vlc")) {
                    Tools.playVlcPlayer(this);
                } else {
                    Tools.appNotInstalledDownload(this,"VLC Player", "org.videolan.vlc");
                }
                break;
            case "other":
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(Constants.linkVideoUrl), "video/*"), "Смотреть через ..."));
                break;
            case "web":
                // WebViewPlayer receives no extras here, so it can get the link only from the
                // shared Constants.linkVideoUrl set above.
                startActivity(new Intent(this, WebViewPlayer.class));
                break;

            case "exo":
                // Plays inside this screen by replacing the playerSection container with a
                // fragment given the link, id and title. commitAllowingStateLoss lets the commit
                // proceed even after state was saved, and the play button is hidden because
                // playback is inline.
                FragmentExoPlayerVideo fragmentExoPlayerVideo = FragmentExoPlayerVideo
                        .newInstance(Constants.linkVideoUrl, mobiLinkId, nameRus);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.playerSection, fragmentExoPlayerVideo)
                        .commitAllowingStateLoss();
                imageIconVideo.setVisibility(View.GONE);
                break;
        }

        if (Constants.INTER_CLICK_VIDEO) {
        }
    }

    /**
     * Installs the bound toolbar as the action bar with an Up button and an empty title, since the
     * title is shown in its own view in the layout.
     */
    private void getToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Deletes a comment through a separately built Retrofit client. A value of "1" clears the
     * thread and reloads it from the server; any other value, including a missing body, shows the
     * not-deleted message.
     */
    private void deleteComment(String commentId) {
        // Comment and favorite calls each build their own Retrofit with Gson against the same
        // fixed base URL instead of using RestAdapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Value> call = api.deleteComment(commentId);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                String value = response.body() != null ? response.body().getValue() : null;
                if ("1".equals(value)) {
                    Snackbar.make(parenView, "Ваш комментарий удален", Snackbar.LENGTH_SHORT).show();
                    commentList.clear();
                    loadTextComments(id);
                } else {
                    Snackbar.make(parenView, "Ваш комментарий не удален", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Возникла ошибка удаления комментария", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the spinner and fetches the thread; when the status is "ok", the result is applied
     * after 1000 ms on the main thread. It appends to commentList, so callers that reload clear
     * the list first, and the first call in onCreate starts from an empty list.
     */
    private void loadTextComments(int id) {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Comments> call = api.getComments(id);
        call.enqueue(new Callback<Comments>() {
            @Override
            public void onResponse(Call<Comments> call, Response<Comments> response) {
                Comments resp = response.body();
                if (resp != null) {
                    if (resp.getStatus().equals("ok")) {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                commentsCount = resp.getCount();
                                textViewCountComment.setText("" + commentsCount);
                                // Comments are shown only when the returned list is non-empty and
                                // the count is above zero; either empty case shows the no-comments
                                // text. For example, a count of 4 with four items gives the read
                                // label followed by "(4)".
                                if (resp.getComments().size() != 0) {
                                    if (commentsCount > 0) {
                                        commentList.addAll(resp.getComments());
                                        adapterComment.notifyDataSetChanged();
                                        textViewCommentText.setText(getResources().getString(R.string.txt_read)+" ("+commentsCount+")");
                                    } else {
                                        textViewCommentText.setText(R.string.txt_no_comment);
                                    }
                                } else {
                                    textViewCommentText.setText(R.string.txt_no_comment);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Call<Comments> call, Throwable t) {
                textViewCommentText.setText("Произошла ошибка при загрузке комментариев");
            }
        });
    }

    /**
     * Starts this activity for the given Film; onCreate reads it back with getSerializableExtra
     * under EXTRA_OBJC.
     */
    public static void goFilmActivity(AppCompatActivity activity, Film object) {
        Intent intent = new Intent(activity, FilmActivity2.class);
        intent.putExtra(EXTRA_OBJC, object);
        activity.startActivity(intent);
    }

    /**
     * The text is read from editComment while the call is built, which is why onClick can clear
     * the field right after calling this. The timestamp uses the pattern "yyyy-MM-dd HH:mm:ss" in
     * the device's default time zone.
     */
    private void sendComment() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Value> call = api.sendComment(
                id, userId, editComment.getText().toString(), date, nameRus);
        call.enqueue(new Callback<Value>() {

            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                // The result is shown after a 1000 ms delay; "1" clears the input and reloads the
                // thread, and any other value, including a missing body, reports failure.
                final String value = response.body() != null ? response.body().getValue() : null;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(value)) {
                            Snackbar.make(parenView, "Комментарий отправлен", Snackbar.LENGTH_SHORT).show();
                            editComment.setText(null);
                            commentList.clear();
                            loadTextComments(id);
                        } else {
                            Snackbar.make(parenView, "Комментарий не удалось отправить", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Ошибка отправки комментария", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends new text for an existing comment with a fresh timestamp. A value of "1" clears and
     * reloads the thread at once, with no delay as in sendComment.
     */
    private void updateComment(String commentId, String comment) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Value> call = api.updateComment(commentId, date, comment);
        call.enqueue(new Callback<Value>() {

            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                String value = response.body() != null ? response.body().getValue() : null;
                if ("1".equals(value)) {
                    Snackbar.make(parenView, "Ваш комментарий отредактирован", Snackbar.LENGTH_SHORT).show();
                    commentList.clear();
                    loadTextComments(id);
                } else {
                    Snackbar.make(parenView, "Ваш комментарий не отредактирован", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Возникла ошибка редактирования комментария", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks whether this user has the film as a favorite. "1" means yes; any other value, including
     * a missing body, means no. Either way the menu icon is updated, and onCreate calls this only
     * for a logged-in user with an id.
     */
    private void checkFavoritePost(String userUniqueId, int filmId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Value> call = api.checkFavorite(userUniqueId, filmId);
        call.enqueue(new Callback<Value>() {

            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                valueFav = response.body() != null ? response.body().getValue() : null;
                if ("1".equals(valueFav)) {
                    favorite = true;
                } else {
                    favorite = false;
                }
                updateIconFavorite();
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Ошибка удаления из избранного", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the film's id, name fields, cover, year, link id and serial flag. Only a value of "1"
     * sets favorite, shows the added message and swaps the icon; other answers change nothing.
     */
    private void addFavoritePost(final String userUniqueId, String nameId, String thumbnail, String year, String nameRus, int filmId, String mobiLinkId, boolean serial) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<Value> call = api.addFavorite(userUniqueId, nameId, thumbnail, year, nameRus, filmId, mobiLinkId, serial);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                valueFav = response.body() != null ? response.body().getValue() : null;
                if ("1".equals(valueFav)) {
                    favorite = true;
                    Snackbar.make(parenView, getString(R.string.favorite_added), Snackbar.LENGTH_SHORT).show();
                    updateIconFavorite();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Ошибка добавления в избранное", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of addFavoritePost: only a value of "1" clears favorite, shows the removed message
     * and swaps the icon.
     */
    private void delFavoritePost(final String userUniqueId, int filmId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<Value> call = api.delFavorite(userUniqueId, filmId);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                valueFav = response.body() != null ? response.body().getValue() : null;
                if ("1".equals(valueFav)) {
                    favorite = false;
                    Snackbar.make(parenView, getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT).show();
                    updateIconFavorite();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                Snackbar.make(parenView, "Ошибка удаления из избранного", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses icon_fav_2 when the film is a favorite and icon_fav_1 otherwise.
     */
    private void updateIconFavorite() {
        // The check can answer before the menu exists; onCreateOptionsMenu sets the icon then.
        if (menu == null) return;
        if (favorite) {
            menu.findItem(R.id.action_later)
                    .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_fav_2));
        } else {
            menu.findItem(R.id.action_later)
                    .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_fav_1));
        }
    }

    /**
     * Hides the toolbar and the content below the player, stretches the player area to the full
     * window, sets the full-screen window flag and forces landscape.
     */
    private void gotoFullScreen() {
        toolbar.setVisibility(View.GONE);
        linerContent.setVisibility(View.GONE);
        relativ.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Undoes gotoFullScreen in reverse and restores the player to the playerHeight saved in
     * onCreate.
     */
    private void gotoPortraitScreen() {
        linerContent.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        relativ.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
    }
    /**
     * Bus subscriber: records the state for onBackPressed and switches the layout to match.
     */
    @Subscribe
    public void getFullScreen(Events.FullScreen fullScreen) {
        isFullScreen = fullScreen.isFullScreen();
        if (fullScreen.isFullScreen()) {
            gotoFullScreen();
        } else {
            gotoPortraitScreen();
        }
    }

    /**
     * Bus subscriber: shows or hides the toolbar as the event says and records the state in
     * isToolbar.
     */
    @Subscribe
    public void getIsToolbar(Events.Toolbar toolbar) {
        isToolbar = toolbar.isToolbar();
        if (toolbar.isToolbar()) {
            this.toolbar.setVisibility(View.VISIBLE);
        } else {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard only when a view has focus, since InputMethodManager needs that
     * view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the shared link from the current fields and downloads it. Serials get the episode
     * key in the name; for example, title "Show" and key "s1e2" give "Show-s1e2".
     */
    private void startDownload() {
        Constants.linkVideoUrl = linkmp4 + "?mobi_link_id=" + mobiLinkId;
        if (isSerial) {
            DownloadVideo.downloadVideo(FilmActivity2.this, Constants.linkVideoUrl, nameRus+"-"+episodeKey);
        } else {
            DownloadVideo.downloadVideo(FilmActivity2.this, Constants.linkVideoUrl, nameRus);
        }
    }

    /**
     * The download receiver is registered here and removed in onPause, so it is active only while
     * the screen is in the foreground, and the two calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DownloadVideo.regReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownloadVideo.unregReceiver(this);
    }

    /**
     * Leaves the bus before super.onDestroy, so no full-screen or toolbar event reaches a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps the menu so favorite callbacks that arrive later can change the icon, and sets the
     * icon now in case the check answered before the menu existed. The save item starts hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_film, menu);
        this.menu = menu;
        menuSave = menu.findItem(R.id.action_save);
        menuSave.setVisible(false);
        updateIconFavorite();
        return true;
    }

    /**
     * Up goes back. The favorite item needs a login with a non-empty user id and then removes or
     * adds based on the last server answer. Save downloads when Constants.permissionsMemory is
     * set, and otherwise shows the permission dialog, after which onRequestPermissionsResult
     * continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_later:
                if (myApplication.getIsLogin()) {
                    if (userId != null && !userId.equals("")) {
                        if (favorite) {
                            delFavoritePost(userId, id);
                        } else {
                            addFavoritePost(userId, nameId, cover, filmYear, nameRus, id, mobiLinkId, isSerial);
                        }
                    } else {
                        Snackbar.make(parenView, "Для работы с избранным нужно войти в аккаунт", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(parenView, "Для работы с избранным нужно войти в аккаунт", Snackbar.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_save:
                if (Constants.permissionsMemory) {
                    startDownload();
                } else {
                    Tools.showDialogPermission(this);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * super runs first. In full screen, a FullScreen(false) event is then posted on the bus, which
     * this still-registered activity also receives, and the activity is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFullScreen) {
            Events.FullScreen fullScreen = new Events.FullScreen();
            fullScreen.setFullScreen(false);
            GlobalBus.getBus().post(fullScreen);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageDelTextComment:
                editComment.setText(null);
                buttonClearComment.setVisibility(View.GONE);
                break;
            case R.id.imageSendComment:
                // Only the exact empty string gets the empty message; the length rule below counts
                // characters, so "hello" (5) is rejected and "hello!" (6) passes.
                if (editComment.getText().toString().equals("")) {
                    Snackbar.make(parenView, "Комментарий не может быть пустым", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (editComment.getText().toString().length() < 6) {
                        Snackbar.make(parenView, "Комментарий должен содержать минимум 6 символов", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // A null commentId forces a new comment even if the update flag was left
                        // set.
                        if (commentId == null) {
                            isUpdateComment = false;
                        }
                        if (isUpdateComment) {
                            updateComment(commentId, editComment.getText().toString());
                            // commentId keeps its value after an update, so only the flag decides
                            // whether the next send is an update.
                            isUpdateComment = false; // the next comment is a new one again
                        } else {
                            sendComment();
                        }
                        // The field is cleared only after sendComment or updateComment has already
                        // read its text.
                        hideKeyboard();
                        editComment.setText(null);
                        Log.d("FilmActivityLog", "commentId = " + commentId + "\nisUpdateComment = " + isUpdateComment);
                    }
                }
                break;
            case R.id.thumbnail_video:
                startPlayerActivity();
                break;
        }
    }

    /**
     * Does nothing for logged-out users. When the logged-in id equals the comment's user id, it
     * offers edit and delete; for anyone else's comment, it offers reply.
     */
    @Override
    public void onItemClick(View view, final Comment comment, int pos, Context ctx) {
        View dialogView;
        if (myApplication.getIsLogin()) {
            if (myApplication.getLoginUserId().equals(comment.getUserId())) {
                dialogView = LayoutInflater.from(ctx).inflate(R.layout.custom_dialog_edit, null);
                MaterialRippleLayout menuEdit = dialogView.findViewById(R.id.menu_edit);
                MaterialRippleLayout menuDel = dialogView.findViewById(R.id.menu_delete);
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .show();

                menuEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Edit puts the comment's text in the field and remembers its id, so the
                        // next send becomes an update instead of a new comment.
                        isUpdateComment = true;
                        editComment.setFocusableInTouchMode(true);
                        editComment.requestFocus();
                        editComment.setText(comment.getContent());
                        commentId = comment.getCommentId();
                    }
                });

                menuDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        deleteComment(comment.getCommentId());
                    }
                });
            } else {
                if (myApplication.getIsLogin()) {
                    dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_reply, null);
                    MaterialRippleLayout menuReply = dialogView.findViewById(R.id.menu_reply);
                    final AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setView(dialogView)
                            .show();
                    menuReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // Reply prefills "@name " with the cursor at the end and clears the
                            // update flag, so the reply goes out as a new comment.
                            isUpdateComment = false;
                            editComment.setFocusableInTouchMode(true);
                            editComment.requestFocus();
                            editComment.setText("@" + comment.getName() + " ");
                            editComment.setSelection(editComment.getText().length());
                        }
                    });
                }
            }
        }

    }

    /**
     * Handles only request code 1. A grant sets Constants.permissionsMemory so later saves skip
     * the dialog, and starts the pending download at once; a denial shows a toast. Other codes go
     * to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Constants.permissionsMemory = true;
                startDownload();
            } else {
                Toast.makeText(FilmActivity2.this, "Доступ закрыт, предоставьте разрешение на запись", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
