/*
 * Shows one TV channel passed in through the launching intent: its title, genre and HTML
 * description, today's programme guide fetched over HTTP, a row of randomly picked related
 * channels, and a play button that appears only once a stream address has been found. The stream
 * address comes from two chained background tasks: the channel page is fetched, the iframe inside
 * the element with id vkl gives a second page, and the iframe inside ani2 on that page yields the
 * address kept in urlPotok. Favourite status is checked, added and removed through Retrofit calls
 * that set the favorite flag and refresh the menu icon. Full-screen mode and toolbar visibility
 * follow events from the shared event bus, which the activity joins in onCreate and leaves in
 * onDestroy.
 */
package com.fenvatec.zona.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PinkiePie;
import com.google.android.material.snackbar.Snackbar;
import com.fenvatec.zona.R;
import com.fenvatec.zona.adapter.AdapterRelatedTvChannels;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.fragment.FragmentExoPlayerTv;
import com.fenvatec.zona.model.Tv;
import com.fenvatec.zona.model.Value;
import com.fenvatec.zona.tools.Events;
import com.fenvatec.zona.tools.GlobalBus;
import com.fenvatec.zona.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnClickListener only so that the play thumbnail can call startPlayerActivity.
 */
public class TvActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key under which goTvActivity stores the serialized Tv and onCreate reads it back; onCreate
     * dereferences the result with no null check, so every launch must supply it.
     */
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";

    private static final String TAG = "maintegactivity";

    private Tv tv;
    @BindView(R.id.linerContent)
    LinearLayout linerContent;
    @BindView(R.id.title)
    TextView textViewtitle;
    @BindView(R.id.category)
    TextView textViewCat;

    @BindView(R.id.thumbnail_video)
    ImageView imageIconVideo;
    @BindView(R.id.imageA)
    ImageView tvIconImage;

    @BindView(R.id.films_description)
    WebView webView;

    @BindView(R.id.programm)
    WebView webViewProgramm;
    @BindView(R.id.textViewNoProgramm)
    TextView textViewNoProgramm;
    @BindView(R.id.recyclerRelatedVideo)
    RecyclerView recyclerViewRelated;
    @BindView(R.id.progressProgramm)
    ProgressBar progressProgramm;
    @BindView(R.id.progressRelated)
    ProgressBar progressBarRelated;
    @BindView(R.id.progressBtn)
    ProgressBar progressBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.relativ)
    RelativeLayout relativ;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;

    @BindView(android.R.id.content)
    View parenView;


    private AdapterRelatedTvChannels adapterRelatedTvChannels;

    /**
     * Filled once by getRelatedTvList with random picks from Constants.tvList, so it can hold
     * duplicates and the channel being shown.
     */
    private ArrayList<Tv> relatedTvlist = new ArrayList<>();

    /**
     * Last iframe src seen by LoadVideoLink; in the first stage it becomes the address of the
     * second-stage request.
     */
    private String urlPage;
    /**
     * Stream address set by the second stage of LoadVideoLink; it stays null until then, and the
     * play button is shown only when it is non-empty.
     */
    private String urlPotok;

    private String title = "";
    private String url = "";
    private String channel = "";
    private String image = "";
    private String description = "";
    private String currentDate;
    private String genre = "";

    /**
     * Set from the FullScreen event and read by onBackPressed to decide whether leaving must first
     * post a return to portrait.
     */
    private boolean isFullScreen = false;
    private boolean isToolbar = true;
    /**
     * Portrait height of the player container, kept because gotoFullScreen swaps its layout params
     * for MATCH_PARENT and gotoPortraitScreen must restore the number.
     */
    private int playerHeight;
    /**
     * Null until onCreateOptionsMenu runs; updateIconFavorite returns early while it is null.
     */
    private Menu menu;
    /**
     * True only after the server answers "1" to a check or add; a delete answered with "1" clears
     * it.
     */
    private boolean favorite;
    private String valueFav;
    private String userId;
    private MyApplication myApplication;
    private int id;
    /**
     * Sent as a query parameter of the programme request and stored with the favourite.
     */
    private int meridian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        ButterKnife.bind(this);

        GlobalBus.getBus().register(this);

        imageIconVideo.setColorFilter(getColor(R.color.colorWhite));


        //Высота плеера — половина ширины экрана
        int width = Tools.getScreenWidth(this);
        // For example, a screen width of 1080 px gives a player height of 540 px.
        int height = width / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        relativ.setLayoutParams(params);
        // Read back from the params just applied, so it equals the computed half width.
        playerHeight = relativ.getLayoutParams().height;


        //Настраиваем toolbar
        getToolbar();

        // Spinner on and play button hidden until LoadVideoLink settles; the branches below hide
        // the spinner at once when no lookup is started.
        progressBtn.setVisibility(View.VISIBLE);
        imageIconVideo.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Must run before display(), which reads the title, genre and description fields copied
        // here.
        tv = (Tv) intent.getSerializableExtra(EXTRA_OBJC);
        id = tv.getId();
        title = tv.getTitle();
        channel = tv.getChannelTv();
        meridian = tv.getMeridianTv();
        url = tv.getUrlTv();
        genre = tv.getGenre();
        description = tv.getDescription();
        image = tv.getImageTv();
        display();

        myApplication = MyApplication.getInstance();


        // With language "en" no lookup is made and neither spinner nor play button shows;
        // otherwise the lookup runs only when Constants.sng is true, and if not the no-TV
        // background is set.
        if (Constants.language.equals("en")) {
            progressBtn.setVisibility(View.GONE);
            imageIconVideo.setVisibility(View.GONE);
        } else {
            if (Constants.sng) {
                // First stage: empty Referer and potok false, so onPostExecute looks for the vkl
                // element and starts the second stage from there.
                LoadVideoLink loadVideoLink = new TvActivity.LoadVideoLink("", false);
                loadVideoLink.execute(url);
            } else {
                progressBtn.setVisibility(View.GONE);
                tvIconImage.setImageResource(R.drawable.fon_no_tv);
                imageIconVideo.setVisibility(View.GONE);
            }

        }

        //Составляем дату для програмы
        Calendar calendar = Calendar.getInstance();
        String formatTime = "yyyy-MM-dd";
        // The pattern yields a four-digit year, two-digit month and two-digit day joined by
        // dashes, the form sent as selectdate.
        SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
        currentDate = sdf.format(calendar.getTime());
        Log.d(TAG, "Текущая дата " + currentDate);

        //Получаем программу
        if (channel != null && !channel.equals("")) {
            TvActivity.LoadProgram loadProgram = new TvActivity.LoadProgram();
            // Channel and meridian are concatenated into the query as they are, with no encoding.
            String urlProgramm = "http://only-tv.net/modules/mod_tv/podrobno.php?selectdate=" + currentDate + "&chanel=" + channel + "&meridian=" + meridian;
            loadProgram.execute(urlProgramm);
        } else {
            // With no channel code the guide area is replaced at once by the no-programme text and
            // no request is made.
            webViewProgramm.setVisibility(View.GONE);
            textViewNoProgramm.setVisibility(View.VISIBLE);
            progressProgramm.setVisibility(View.GONE);
        }

        PinkiePie.DianePie();
        imageIconVideo.setOnClickListener(this);

        // Read once here; onOptionsItemSelected uses this cached value, not a fresh one.
        userId = myApplication.getLoginUserId();

        // The favourite check is skipped unless the user is logged in with a non-empty id, so
        // favorite stays false and the icon stays icon_fav_1.
        if (myApplication.getIsLogin()) {
            if (userId != null && !userId.equals("")) {
                checkFavoriteTv(userId, id);
            }
        }

        getRelatedTvList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thumbnail_video:
                startPlayerActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh Retrofit client each call and queues the request; the callback sets favorite
     * only for the value "1", so a null body or any other value counts as not favourite, and then
     * refreshes the icon. A failed request leaves the flag untouched and shows a snackbar.
     */
    private void checkFavoriteTv(String userId, int idTv) {

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://backend.example/admin//")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        Api requestInterface = retrofit.create(Api.class);

        Call<Value> call = requestInterface.checkFavoriteTv(userId, idTv);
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
     * Queues an add request with the channel's stored fields; only an answer of "1" sets favorite,
     * shows the added message and refreshes the icon, while any other answer changes nothing and
     * shows nothing.
     */
    private void addFavoriteTv(String userId, int idTv, String genre, String title, String image, String channel, int meridian, String description, String videoUrl) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://backend.example/admin//")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        Api requestInterface = retrofit.create(Api.class);

        Call<Value> call = requestInterface.addFavoriteTv(userId, idTv, genre, title, image, channel, meridian, videoUrl, description);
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
     * Queues a delete request; only an answer of "1" clears favorite, shows the removed message
     * and refreshes the icon, so any other answer leaves the flag as it was.
     */
    private void delFavoriteTv(String userId, int idTv) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://backend.example/admin//")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        Api requestInterface = retrofit.create(Api.class);

        Call<Value> call = requestInterface.delFavoriteTv(userId, idTv);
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
     * Bus handler: records the mode for onBackPressed, then switches layout, flags and orientation
     * to match the event.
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
     * Bus handler: shows or hides the toolbar as the event says and keeps the value in isToolbar.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tv, menu);
        // Kept so that favourite replies arriving later can change the icon; the call below covers
        // a reply that arrived before the menu existed.
        this.menu = menu;
        updateIconFavorite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            // Chooses delete or add from the current flag; the flag changes only when the server
            // replies, so a second tap before then sends the same request again. Every path here
            // reports the item as handled.
            case R.id.action_later:
                if (myApplication.getIsLogin()) {
                    if (userId != null && !userId.equals("")) {
                        if (favorite) {
                            delFavoriteTv(userId, id);
                        } else {
                            addFavoriteTv(userId, id, genre, title, image, channel, meridian, description, url);
                        }
                        return true;
                    } else {
                        Snackbar.make(parenView, "Для работы с избранным нужно войти в аккаунт", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(parenView, "Для работы с избранным нужно войти в аккаунт", Snackbar.LENGTH_SHORT).show();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateIconFavorite() {
        // The check can answer before the menu exists; onCreateOptionsMenu sets the icon then.
        if (menu == null) return;
        // icon_fav_2 marks a favourite, icon_fav_1 a channel that is not one.
        if (favorite) {
            menu.findItem(R.id.action_later)
                    .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_fav_2));
        } else {
            menu.findItem(R.id.action_later)
                    .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_fav_1));
        }

    }

    /**
     * Hides the toolbar and content, lets the player container fill the window, sets the window
     * full-screen flag and forces landscape.
     */
    private void gotoFullScreen() {
        toolbar.setVisibility(View.GONE);
        linerContent.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativ.setLayoutParams(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Reverses gotoFullScreen step by step and sizes the player back to playerHeight.
     */
    private void gotoPortraitScreen() {
        linerContent.setVisibility(View.VISIBLE);

        toolbar.setVisibility(View.VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        relativ.setLayoutParams(params);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In full screen a FullScreen(false) event is posted; this activity is still registered,
        // so its own getFullScreen receives it as well as any other subscriber, before finish()
        // closes the screen.
        if (isFullScreen) {
            Events.FullScreen fs = new Events.FullScreen();
            fs.setFullScreen(false);
            GlobalBus.getBus().post(fs);
            finish();
        }
    }

    /**
     * Reached only from the play thumbnail, which is visible only when urlPotok is non-empty. The
     * address is copied to Constants.linkVideoUrl before the switch, so it is set whichever branch
     * runs; an unknown player name does nothing beyond that.
     */
    private void startPlayerActivity() {
        String player = Constants.namePlayer;
        Constants.linkVideoUrl = urlPotok;
        switch (player) {
            // "web" and "exo" do the same thing: the player fragment replaces whatever is in
            // playerSection and the thumbnail is hidden; commitAllowingStateLoss lets the commit
            // go through even after state has been saved.
            case "web":
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.playerSection, FragmentExoPlayerTv.newInstance(urlPotok, title))
                        .commitAllowingStateLoss();
                imageIconVideo.setVisibility(View.GONE);
                break;
            case "exo":
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.playerSection, FragmentExoPlayerTv.newInstance(urlPotok, title))
                        .commitAllowingStateLoss();
                imageIconVideo.setVisibility(View.GONE);
                break;
            case "mx":
                // The ad package is tried before the pro one; with neither installed the user is
                // offered the download instead.
                if (Tools.isExternalPlayerAvailable(this, "com.mxtech.videoplayer.ad")) {
                    Tools.playMxPlayer(this, false);
                } else if (Tools.isExternalPlayerAvailable(this, "com.mxtech.videoplayer.pro")) {
                    Tools.playMxPlayer(this, true);
                } else {
                    Tools.appNotInstalledDownload(this, "MX Player", "com.mxtech.videoplayer.ad");
                }

                break;
            case "vlc":
                if (Tools.isExternalPlayerAvailable(this, "org.videolan.vlc")) {
                    Tools.playVlcPlayer(this);
                } else {
                    Tools.appNotInstalledDownload(this, "VLC Player", "org.videolan.vlc");
                }

                break;
            case "other":
                Intent urlShortcutIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(urlPotok), "video/*");
                startActivity(Intent.createChooser(urlShortcutIntent, "Смотреть через ..."));
                break;
            default:
                break;
        }

        if (Constants.INTER_CLICK_VIDEO) {
        }
    }

    /**
     * One background fetch of a page, parsed on the main thread. With potok false it reads the
     * iframes in vkl and starts a second task for each one, passing the channel url as Referer;
     * with potok true it reads the iframes in ani2 and stores the stream address. Each instance
     * can be executed only once, so every stage creates a new one.
     */
    public class LoadVideoLink extends AsyncTask<String, Void, String> {

        String urlReferer;
        boolean potok;
        Element elementPage;


        public LoadVideoLink(String urlReferer, boolean potok) {
            this.urlReferer = urlReferer;
            this.potok = potok;
        }

        /**
         * GET request with Accept, X-Requested-With and Referer headers; the body comes back as
         * text only for HTTP 200, while any other status or any exception returns null.
         */
        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            String responseText = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Accept", "application/json, text/javascript");
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                connection.setRequestProperty("Referer", urlReferer);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = connection.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    int result = responseStream.read();
                    while (result != -1) {
                        buf.write((byte) result);
                        result = responseStream.read();
                    }
                    byte[] inputBytes = buf.toByteArray();
                    // Decoded with the platform default charset, which on Android is UTF-8.
                    responseText = new String(inputBytes);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // A null or empty body skips parsing, so urlPage and urlPotok keep their previous
            // values.
            if (s != null) {
                if (!s.equals("")) {
                    Document document = Jsoup.parse(s);
                    if (potok) {
                        elementPage = document.getElementById("ani2");
                    } else {
                        elementPage = document.getElementById("vkl");
                    }

                    if (elementPage != null) {
                        if (!elementPage.equals("")) {
                            Elements elements = elementPage.getElementsByTag("iframe");
                            if (elements != null) {
                                if (!elements.equals("")) {

                                    // Each iframe overwrites urlPage; in the first stage each one
                                    // also starts its own second-stage task, so several may run
                                    // and urlPotok ends with the value from the last one to
                                    // finish.
                                    for (Element e : elements) {
                                        urlPage = e.attr("src");

                                        if (potok) {
                                            // Only the fixed player prefix is removed, leaving the
                                            // file value; for a src like prefix + "X" the result
                                            // is "X", and a src without the prefix is kept whole.
                                            urlPotok = urlPage.replace("http://cdnpotok.com/onnet/player/playerjs.html?file=", "");
                                            Log.d(TAG, "Ссылка на поток " + urlPotok);
                                        } else {
                                            Log.d(TAG, "Ссылка для парсинга потока " + urlPage);
                                            LoadVideoLink loadVideoLink = new LoadVideoLink(url, true);
                                            loadVideoLink.execute(urlPage);
                                        }

                                    }
                                }
                            }
                        }
                    }


                }
            }


            // A channel page that didn't load ends here too: no stream will follow.
            if (potok || s == null) {
                // A first-stage page that loads but has no vkl iframe starts no second stage and
                // does not reach this block, so the spinner stays as it is.
                if (Constants.sng) {
                    progressBtn.setVisibility(View.GONE);
                    // Re-checked by every finishing second-stage task, so the result shown follows
                    // the latest urlPotok.
                    if (urlPotok != null && !urlPotok.equals("")) {
                        tvIconImage.setImageResource(R.drawable.fon_tv);
                        imageIconVideo.setVisibility(View.VISIBLE);
                    } else {
                        progressBtn.setVisibility(View.GONE);
                        tvIconImage.setImageResource(R.drawable.fon_no_tv);
                        imageIconVideo.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Fetches the day's programme for the channel, using the channel url as Referer, and shows it
     * in webViewProgramm or, when nothing comes back, shows the no-programme text.
     */
    public class LoadProgram extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch, so the spinner is visible for the whole
            // request.
            progressProgramm.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            String responseText = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Accept", "application/json, text/javascript");
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                connection.setRequestProperty("Referer", TvActivity.this.url);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = connection.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    int result = responseStream.read();
                    while (result != -1) {
                        buf.write((byte) result);
                        result = responseStream.read();
                    }
                    byte[] inputBytes = buf.toByteArray();
                    responseText = new String(inputBytes);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s != null && !s.equals("")) {
                Log.d(TAG, s);
                textViewNoProgramm.setVisibility(View.GONE);

                progressProgramm.setVisibility(View.GONE);

                webViewProgramm.setFocusableInTouchMode(false);
                webViewProgramm.setFocusable(false);

                webViewProgramm.getSettings().setDefaultTextEncodingName("UTF-8");

                webViewProgramm.getSettings().setJavaScriptEnabled(true);
                webViewProgramm.setBackgroundColor(Color.TRANSPARENT);
                webViewProgramm.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webViewProgramm.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewProgramm.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webViewProgramm.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                int fontSize = getResources().getInteger(R.integer.font_size);
                webViewProgramm.getSettings().setDefaultFontSize(fontSize);
                // Joins a time and a title into one line: "<div>20:00</div><div
                // class=\"prname2\">News</div>" becomes "<div>20:00 - News</div>"; the pastprname2
                // form is joined the same way.
                s = s.replace("</div><div class=\"prname2\">", " - ");
                s = s.replace("</div><div class=\"pastprname2\">", " - ");
                // Cleaning with the relaxed list keeps common formatting tags and drops the rest,
                // and it happens before the text is wrapped in the template.
                s = Jsoup.clean(s, Safelist.relaxed());
                String mimeTypeProg = "text/html; charset=UTF-8";
                String encoding = "utf-8";
                // Same template as the description in display(), so both panels share the font,
                // colour and layout.
                String htmlProgramm = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/customSemiBold.otf\")}body{color: #000000; font-family: MyFont;color: #9f9f9f;font-size:14px;margin-left:0px;line-height:1.3}</style></head><body><p align=\"justify\">"
                        + s + "</p></body></html>";

                webViewProgramm.loadDataWithBaseURL(null, htmlProgramm, mimeTypeProg, encoding, null);
            } else {
                // Null or empty responses, including any non-200 status, end here: spinner and
                // guide hidden, fallback text shown.
                progressProgramm.setVisibility(View.GONE);
                webViewProgramm.setVisibility(View.GONE);
                textViewNoProgramm.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Puts the title, genre and description into the layout; the description is placed inside the
     * styled template as HTML markup and loaded with a null base URL.
     */
    private void display() {
        textViewtitle.setText(title);

        // Работаем с описанием канала
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Включаем JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Фоновый цвет webview
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Устанавливаем рендер приоритет
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Аппаратное ускорение начиная с KitKat, иначе программная отрисовка
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /** Считываем размер шрифта в ресурсах **/
        int fontSize = getResources().getInteger(R.integer.font_size);
        webView.getSettings().setDefaultFontSize(fontSize);

        final String mimeType = "text/html; charset=UTF-8";
        final String encoding = "utf-8";
        String htmlText = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/customSemiBold.otf\")}body{color: #000000; font-family: MyFont;color: #9f9f9f;font-size:14px;margin-left:0px;line-height:1.3}</style></head><body><p align=\"justify\">"
                + description + "</p></body></html>";

        webView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);

        textViewCat.setText(genre);
        textViewCat.setBackgroundColor(ContextCompat.getColor(TvActivity.this, R.color.toolbar));
    }

    /**
     * Makes the toolbar the action bar with an up arrow, which arrives as android.R.id.home in
     * onOptionsItemSelected; the title is emptied because the channel name is shown in
     * textViewtitle.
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
     * Same request and reading steps as the tasks' doInBackground, but synchronous, so it must run
     * off the main thread, where Android throws NetworkOnMainThreadException; it returns null for
     * any non-200 status or error.
     */
    public static String getJSONString(String u, String referer) {
        String responseText = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(u);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept", "application/json, text/javascript");
            connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            connection.setRequestProperty("Referer", referer);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream responseStream = connection.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int result = responseStream.read();
                while (result != -1) {
                    buf.write((byte) result);
                    result = responseStream.read();
                }
                byte[] inputBytes = buf.toByteArray();
                responseText = new String(inputBytes);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseText;
    }

    /**
     * Entry point for opening a channel: stores the Tv under EXTRA_OBJC, the key onCreate reads.
     */
    public static void goTvActivity(AppCompatActivity appCompatActivity, Tv tv) {
        Intent intent = new Intent(appCompatActivity, TvActivity.class);
        intent.putExtra(EXTRA_OBJC, tv);
        appCompatActivity.startActivity(intent);
    }

    /**
     * Fills the horizontal related row and wires item clicks; an item click opens that channel in
     * a new TvActivity and finishes this one, so Back does not return here.
     */
    public void getRelatedTvList() {
        progressBarRelated.setVisibility(View.VISIBLE);
        recyclerViewRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRelated.setHasFixedSize(true);
        // Draws 11 entries with replacement from Constants.tvList, so repeats are possible; an
        // empty list stops the loop at once and leaves the row empty. The list is never cleared,
        // so a second call would add entries.
        for (int i = 0; i < 11 && !Constants.tvList.isEmpty(); i++) {

            Random rand = new Random();
            final int r = rand.nextInt(Constants.tvList.size());

            relatedTvlist.add(Constants.tvList.get(r));
        }

        adapterRelatedTvChannels = new AdapterRelatedTvChannels(this, relatedTvlist);
        recyclerViewRelated.setAdapter(adapterRelatedTvChannels);
        progressBarRelated.setVisibility(View.GONE);

        adapterRelatedTvChannels.setOnItemClickListener(new AdapterRelatedTvChannels.OnItemClickListener() {
            @Override
            public void onItemClick(Tv tv) {
                goTvActivity(TvActivity.this, tv);
                finish();
            }
        });
    }
}
