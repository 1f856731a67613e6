/*
 * Shows categories fetched from a remote catalog in a two-column grid and opens a film list for
 * the tapped category. onCreateView binds the views, builds the adapter over the shared catList
 * and calls request. request clears the state views, shows the progress bar and, after one second,
 * either starts getListApi or shows the no-network view. getListApi refills catList and hands it
 * to the adapter, or shows the failed view. Both retry buttons run request again.
 */
package com.fenvatec.zona.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.JenresFilmsActivity;
import com.fenvatec.zona.adapter.AdapterJenres;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.CatList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Category;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentJenres extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View view;
    @BindView(R.id.recyclerViewCategory)
    RecyclerView recyclerView;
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
    private AdapterJenres adapterJenres;
    /**
     * The adapter gets this same list object at construction, and getListApi clears and refills it
     * in place.
     */
    private List<Object> catList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the latest request and is replaced on every getListApi call.
     */
    private Call<CatList> call = null;

    /**
     * Builds a new Retrofit client on each call and fetches all categories asynchronously; both
     * callbacks hide the progress bar before showing any result.
     */
    private void getListApi() {
        String apiUrl = "https://catalog.example/admin/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        call = api.getAllCategories();
        call.enqueue(new Callback<CatList>() {
            @Override
            public void onResponse(Call<CatList> call, Response<CatList> response) {
                Tools.progressBar(progressBar, false);
                CatList data = response.body();
                // Only a body whose status equals "ok" counts as success; a missing body or any
                // other status shows the failed view.
                if (data != null && data.getStatus().equals("ok")) {
                    // The list outlives the view: a rebuilt view loads the categories again.
                    catList.clear();
                    catList.addAll(data.getCategories());
                    adapterJenres.setListData(catList);
                    // A successful reply with zero categories shows the no-items view instead of
                    // an empty grid.
                    if (catList.size() == 0) {
                        Tools.noItems(true, recyclerView, noItem);
                    }
                } else {
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }

            @Override
            public void onFailure(Call<CatList> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                Tools.onFailRequest(true, recyclerView, failedItem);
            }
        });
    }

    /**
     * Hides all three state views first, so a retry after a failure starts from a clean screen.
     */
    private void request() {
        Tools.progressBar(progressBar, true);
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        // The network check runs one second (1000 ms) after the progress bar appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkCheck.isConnect(getActivity())) {
                    getListApi();
                } else {
                    Tools.noNetwork(true, recyclerView, noNetwork);
                    Tools.progressBar(progressBar, false);
                }
            }
        }, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jenres, container, false);
        ButterKnife.bind(this, view);
        // Two columns, so categories fill the grid in pairs, left to right.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter shares catList, which getListApi refills once data arrives.
        adapterJenres = new AdapterJenres(getActivity(), catList);
        recyclerView.setAdapter(adapterJenres);
        adapterJenres.setOnItemClickListener(new AdapterJenres.OnItemClickListener() {
            @Override
            public void onItemClick(Category obj, int position) {
                // The cast requires the host activity to be an AppCompatActivity.
                JenresFilmsActivity.navigate((AppCompatActivity) getActivity(), obj);
                if (Constants.INTER_CLICK_CATEGORY) {
                }
            }
        });
        // The first load starts as soon as the view is built; the retry buttons below reuse the
        // same path.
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
}
