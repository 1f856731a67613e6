/*
 * Shows the same paged film or serial list as FragmentVideo, but narrowed by genre, year, country,
 * rating and sort values read from the "mysettings" SharedPreferences when the view is created.
 * getListApi uses the unfiltered films or serials endpoint when all five values are "0", and
 * otherwise passes them to the matching search endpoint. A 404 response is shown as an empty
 * result rather than a server failure. Paging follows the same chain: request shows a spinner and
 * posts a delayed runnable, which checks the network and calls getListApi, whose callback appends
 * items and updates totalPage or failedPage for the load-more listener and retry buttons.
 */
package com.fenvatec.zona.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.FilmActivity2;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentVideoByFilter extends Fragment {

    @BindView(R.id.retryNetwork)
    Button btnRetryNetwork;
    @BindView(R.id.retryServer)
    Button btnRetryServer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressMore)
    ProgressBar progressMore;
    @BindView(R.id.progressfilms)
    ProgressBar progressBar;
    @BindView(R.id.failed)
    View failedItem;
    @BindView(R.id.noItemSearch)
    View  noItem;
    @BindView(R.id.noNetwork)
    View  noNetwork;
    private AdapterFilms adapterFilms;
    /**
     * Shared with the adapter; its size after insertData decides whether the no-items view
     * appears.
     */
    private List<Object> listFilms = new ArrayList<>();
    private View view;
    /**
     * Overwritten by each request, so onDestroy cancels only the latest call.
     */
    private Call<VideoList> call = null;
    private final Handler handler = new Handler();
    /**
     * numberPage is the page last asked for by load-more, starting at 1; totalPage is 0 until the
     * first successful response, which keeps load-more idle until then.
     */
    private int numberPage = 1;
    private int totalPage = 0;
    private SharedPreferences mSettings;
    /**
     * Filter values are read once in onCreateView, with "0" as the default for any missing key.
     */
    private String genre;
    private String year;
    private String geo;
    private String rating;
    private String sort;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page of the last failed or 404 request, re-asked by the server retry button.
     */
    private int failedPage = 0;


    public FragmentVideoByFilter() {
    
    }


    /**
     * Builds its own Retrofit client against Constants.contentUrl on every page request instead of
     * going through RestAdapter.
     */
    private void getListApi(final int page) {
        // Because the builder runs on every call, a changed Constants.contentUrl takes effect from
        // the next page request.
        Api api = new Retrofit.Builder()
                .baseUrl(Constants.contentUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
        // Only when all five are "0" is the plain listing used; e.g. genre "5" with the rest "0"
        // calls getLoadSearchFilms("5", "0", "0", "0", "0", page) when Constants.serial is false.
        if (genre.equals("0") && year.equals("0") && geo.equals("0") && rating.equals("0") && sort.equals("0")) {
            if (Constants.serial) {
                call =api.getLoadSerial(page, Constants.dynamicParametr);
            } else {
                call = api.getLoadFilms(page, Constants.dynamicParametr);
            }
        } else
            if (Constants.serial) {
            call = api.getLoadSearchSerials(genre, year, geo,  rating, sort, page);
        } else {
                call = api.getLoadSearchFilms(genre, year, geo,  rating, sort, page);
            }
            
            // Enqueued on whichever of the four calls was chosen above.
            call.enqueue(new Callback<VideoList>() {
                @Override
                public void onFailure(Call<VideoList> call, Throwable t) {
                    // A transport failure has no status code, so it always shows the failure view,
                    // never the no-items view.
                    failedPage = page;
                    Tools.onFailRequest(true, recyclerView, failedItem);
                    Tools.progressBar(progressBar,false);
                }
            
                @Override
                public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                    Tools.progressBar(progressBar,false);
                    progressMore.setVisibility(View.GONE);
                    // On success the page's items are appended and totalPage is replaced by the
                    // count reported with this page.
                    if (response.isSuccessful() && response != null) {
                        adapterFilms.insertData(response.body().getItemsVideo());
                        totalPage = response.body().countPages.getCountPages();
                        if (listFilms.size()==0) Tools.noItems(true, recyclerView, noItem);
                    } else {
                        // Logs the HTTP status under the tag "maintegactivity" before choosing
                        // which view to show.
                        Log.d("maintegactivity", String.valueOf(response.code()));
                        // A 404 from a search is shown as "nothing found" instead of a server
                        // error; in both branches failedPage is still recorded, so the server
                        // retry asks for that page again.
                        if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            Tools.noItems(true, recyclerView, noItem);
                        } else  {
                            Tools.onFailRequest(true, recyclerView, failedItem);
                        }
                        failedPage = page;
                     }
                }
            });
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads its filters from SharedPreferences
     * rather than from arguments.
     */
    public static FragmentVideoByFilter newInstance() {
        Bundle args = new Bundle();
        FragmentVideoByFilter fragment = new FragmentVideoByFilter();
        fragment.setArguments(args);
        return fragment;
    }



    private void request(final int page) {
        // Hides every status view first so only this request's outcome remains visible.
        Tools.noNetwork(false, recyclerView,noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false,recyclerView,failedItem);
        // Page 1 shows the full-screen spinner; other pages show only progressMore.
        if (page ==1) {
            progressMore.setVisibility(View.GONE);
            Tools.progressBar(progressBar,true);
        } else progressMore.setVisibility(View.VISIBLE);
        final Runnable r = new Runnable() {
            public void run() {
                // The network check runs when the delayed runnable fires, one second after the
                // spinner appears.
                if (NetworkCheck.isConnect(getActivity())) {
                    getListApi( page);
                } else {
                    // No API call is made without a network, so failedPage is left unchanged.
                    Tools.noNetwork(true, recyclerView,noNetwork);
                    Tools.progressBar(progressBar,false);
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        // The preferences are read here, so changed filters take effect only when the view is
        // created again.
        mSettings = getActivity().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        genre = mSettings.getString("jenre", "0");
        year = mSettings.getString("year", "0");
        geo = mSettings.getString("country", "0");
        rating =mSettings.getString("rating", "0");
        sort = mSettings.getString("sort", "0");
        Log.d("maintegactivity", "country:" + geo+ " genre:" + genre + " year:" + year + " rating:"+rating + " sort:" +sort   );
        recyclerView.setHasFixedSize(true);
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
        // Constants.countAdsStartPosition is static and is reset before a new adapter is built.
        Constants.countAdsStartPosition = 0;
        adapterFilms = new AdapterFilms(getActivity(), listFilms, recyclerView);
        recyclerView.setAdapter(adapterFilms);
        adapterFilms.setOnItemClickListener(new AdapterFilms.OnItemClickListener() {
            @Override
            public void onItemClick(Film obj) {
                FilmActivity2.goFilmActivity((AppCompatActivity) getActivity(), obj);
            }
        });
        adapterFilms.setOnLoadMoreListener(new AdapterFilms.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPage 4 and numberPage 2, the next call asks for page 3; once
                // numberPage reaches totalPage nothing more is requested.
                if (totalPage > numberPage && numberPage != 0) {
                    numberPage = numberPage + 1;
                    request(numberPage);
                }
            }
        });
        request(1);
        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks again for numberPage, which is the page last requested through load-more,
                // or 1.
                request(numberPage);
            }
        });
        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request(failedPage);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Tools.progressBar(progressBar, false);
        // Clearing the handler stops a pending runnable from calling getListApi after destruction;
        // the latest call is cancelled if it was enqueued.
        handler.removeCallbacksAndMessages(null);
        if (call!= null && call.isExecuted()) call.cancel();
    }



}
