/*
 * Shows the logged-in user's favorite TV channels in a three-column grid, fetched from a remote
 * API. onCreateView binds the views, wires the adapter and click listener, then calls request().
 * The two retry buttons call request() again. request() checks the login state, waits one second,
 * checks connectivity and hands off to getFavoritesTv(). That method's callback either fills the
 * adapter or switches on the no-items or failure view. The list field is shared by the adapter,
 * the span lookup and the empty check, so all three read the same items.
 */
package com.fenvatec.zona.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.activity.TvActivity;
import com.fenvatec.zona.adapter.AdapterTvChannels;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.TvChannels;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Tv;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentFavoritTv extends Fragment {

    private View view;
    /**
     * Handed to the adapter at construction and read by the span lookup and the empty check, so
     * all three must agree on its contents.
     */
    private List<Object> list = new ArrayList<>();
    private AdapterTvChannels adapterTvChannels;
    /**
     * Holds the last enqueued request; it is assigned in getFavoritesTv() and not read elsewhere
     * here.
     */
    private Call<TvChannels> call = null;
    private MyApplication myApplication;

    @BindView(R.id.noNetwork)
    View noNetwork;
    @BindView(R.id.noItemSearch)
    View noItem;
    @BindView(R.id.failed)
    View failedItem;
    @BindView(R.id.no_item_message)
    TextView textViewNoItem;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressfilms)
    ProgressBar progressBar;
    @BindView(R.id.retryNetwork)
    Button btnRetryNetwork;
    @BindView(R.id.retryServer)
    Button btnRetryServer;
    private GridLayoutManager gridLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        // Resets a shared static counter before the adapter is created, so each new view starts it
        // from zero.
        Constants.countAdsStartPosition = 0;
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapterTvChannels = new AdapterTvChannels(getActivity(), list);
        recyclerView.setAdapter(adapterTvChannels);
        // Native ad rows stretch across the whole grid while channels take one cell. With 3
        // columns, a position holding a UnifiedNativeAd or NativeAdDetails gets span 3 when
        // SHOW_NATIV and at least one ad network flag are on; otherwise every position gets span
        // 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = list.get(position);
                if (Constants.SHOW_NATIV && (Constants.ADMOB_ADS || Constants.STARTAPP_ADS)) {
                    return object instanceof UnifiedNativeAd || object instanceof NativeAdDetails ? gridLayoutManager.getSpanCount() : 1;
                } else {
                    return 1;
                }
            }
        });

        myApplication = MyApplication.getInstance();

        adapterTvChannels.setOnItemClickListener(new AdapterTvChannels.OnItemClickListener() {
            @Override
            public void onItemClick(Tv tv) {
                // The cast requires the hosting activity to be an AppCompatActivity.
                TvActivity.goTvActivity((AppCompatActivity) getActivity(), tv);
            }
        });

        // The first load starts as soon as the view is built, before the retry listeners below are
        // attached.
        request();

        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });

        return view;
    }

    private void request() {
        // Each status helper is called with false before any is turned on with true, so a retry
        // starts from a clean state.
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        final String userId = myApplication.getLoginUserId();
        // A logged-out user, or a null or empty id, never reaches the network and goes straight to
        // the empty message.
        if (myApplication.getIsLogin() && userId != null && !userId.equals("")) {
            Tools.progressBar(progressBar, true);
            // The connectivity check and the request run one second later on this Handler, while
            // the progress bar stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkCheck.isConnect(getActivity())) {
                        getFavoritesTv(userId);
                    } else {
                        Tools.noNetwork(true, recyclerView, noNetwork);
                        Tools.progressBar(progressBar, false);
                    }
                }
            }, 1000);


        } else {
            Tools.progressBar(progressBar, false);
            Tools.noItems(true, recyclerView, noItem);
            textViewNoItem.setText(R.string.no_favorite_tv_found);
        }
    }

    private void getFavoritesTv(String user_id) {

        // A fresh Retrofit client with a Gson converter is built for every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        call = api.getFavoritesTv(user_id);
        call.enqueue(new Callback<TvChannels>() {
            @Override
            public void onFailure(Call<TvChannels> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                Tools.onFailRequest(true, recyclerView, failedItem);
            }

            @Override
            public void onResponse(Call<TvChannels> call, Response<TvChannels> response) {
                Tools.progressBar(progressBar, false);
                if (response.isSuccessful() && response != null) {
                    // Old items are cleared before the new ones are inserted, so a retry replaces
                    // the list instead of appending to it.
                    adapterTvChannels.resetListData();
                    adapterTvChannels.insertData(response.body().getItemsTv());
                    // This reads the list given to the adapter at construction, so it reflects the
                    // response only if the adapter fills that same list.
                    if (list.size() == 0) {
                        Tools.noItems(true, recyclerView, noItem);
                        textViewNoItem.setText(R.string.no_favorite_tv_found);
                    }
                } else {
                    // Non-2xx responses show the same failure view as transport errors.
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }
        });
    }
}
