/*
 * Shows a paged list of films or serials in a RecyclerView, loading one page at a time from the
 * API. onCreateView binds the views, builds the adapter with its click and load-more listeners,
 * and asks for page 1. request() resets the status views, shows a spinner, then after a one-second
 * delay checks connectivity and hands off to getListApi(), whose callback appends items or shows
 * an error view. numberPage, totalPage and failedPage are shared by the load-more listener, the
 * callbacks and the two retry buttons. onDestroy drops any pending delayed request and cancels the
 * last call.
 */
package com.fenvatec.zona.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.FilmActivity2;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.api.RestAdapter;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideo extends Fragment {

    /**
     * BindView fields are filled by ButterKnife.bind in onCreateView and must stay non-private,
     * because FragmentVideo_ViewBinding assigns them directly.
     */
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
     * listFilms is handed to the adapter, and the response callback reads its size after
     * insertData to decide whether to show the empty view.
     */
    private List<Object> listFilms = new ArrayList<>();
    private View view;
    /**
     * Each getListApi call overwrites this, so onDestroy can cancel only the most recent request.
     */
    private Call<VideoList> call = null;
    private final Handler handler = new Handler();
    /**
     * numberPage starts at 1 because onCreateView asks for page 1 directly; totalPage stays 0
     * until a page arrives, so load-more does nothing before then; failedPage stays 0 until a
     * request fails.
     */
    private int numberPage = 1;
    private int totalPage = 0;
    private int failedPage = 0;

    public FragmentVideo() {
    }

    private void getListApi(final int page){
        Api api = RestAdapter.createAPI();
        // Constants.serial selects the serials endpoint instead of the films one; both take the
        // same page number and Constants.dynamicParametr.
        if (Constants.serial) {
            call =api.getLoadSerial(page, Constants.dynamicParametr);
        } else {
            call =api.getLoadFilms(page, Constants.dynamicParametr);
        }
        call.enqueue(new Callback<VideoList>() {
            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                // A transport failure gives no response; the page is recorded so the server retry
                // button asks for it again.
                failedPage = page;
                Tools.onFailRequest(true, recyclerView, failedItem);
                Tools.progressBar(progressBar,false);
            }

            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                // Both spinners are hidden before the result is examined, whatever it turns out to
                // be.
                Tools.progressBar(progressBar,false);
                progressMore.setVisibility(View.GONE);
                if (response.isSuccessful() && response != null) {
                    adapterFilms.insertData(response.body().getItemsVideo());
                    // Refreshed on every successful page; e.g. if page 1 reports 5 pages,
                    // load-more can step numberPage through 2, 3, 4 and 5.
                    totalPage = response.body().countPages.getCountPages();
                    // Only a list that is still empty after insertion shows the no-items view; an
                    // empty later page leaves earlier items on screen.
                    if (listFilms.size()==0) {
                        Tools.noItems(true, recyclerView, noItem);
                    }
                } else {
                    // A non-2xx HTTP status is handled like a transport failure.
                    failedPage = page;
                    Tools.onFailRequest(true,recyclerView,failedItem);
                }
            }
        });
    }

    private void request(final int page) {
        // All three status views are hidden first, so only the outcome of this request is shown.
        Tools.noNetwork(false, recyclerView,noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false,recyclerView,failedItem);
        // Page 1 uses the full-screen progressBar; any other page number uses progressMore
        // instead.
        if (page ==1) {
            progressMore.setVisibility(View.GONE);
            Tools.progressBar(progressBar,true);
        } else progressMore.setVisibility(View.VISIBLE);
        final Runnable r = new Runnable() {
            public void run() {
                // Connectivity is checked when the runnable fires, not when request is called.
                if (NetworkCheck.isConnect(getActivity())) {
                    getListApi(page);
                }
                else {
                    // Without a network the API is not called, so failedPage keeps its previous
                    // value.
                    Tools.noNetwork(true, recyclerView,noNetwork);
                    Tools.progressBar(progressBar,false);
                }
            }
        };
        // Runs on the calling thread's looper after 1000 ms, with the spinner already showing;
        // onDestroy drops it when the screen goes first.
        handler.postDelayed(r, 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the same Tools.getScreenOrientation setup that onCreateView applies before the
        // adapter is attached.
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        // Constants.countAdsStartPosition is static and is reset to 0 each time this view is
        // created.
        Constants.countAdsStartPosition = 0;
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
        recyclerView.setHasFixedSize(true);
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
                // With totalPage 3 and numberPage 1, successive calls ask for pages 2 and 3; at
                // numberPage 3 the test 3 > 3 fails and loading stops.
                if (totalPage > numberPage && numberPage != 0) {
                    numberPage = numberPage + 1;
                    request(numberPage);
                }
            }
        });
        // The first load always asks for page 1, whatever numberPage holds.
        request(1);
        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A network retry asks again for the page that was lost.
                request(numberPage);
            }
        });
        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A server retry asks for the page recorded by the last failed callback.
                request(failedPage);
            }
        });
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Tools.progressBar(progressBar, false);
        // Removing every queued message drops a pending delayed runnable, so getListApi is not
        // started after the fragment is destroyed; isExecuted is true once enqueue has been
        // called.
        handler.removeCallbacksAndMessages(null);
        if (call!= null && call.isExecuted()) call.cancel();
    }
    
}
