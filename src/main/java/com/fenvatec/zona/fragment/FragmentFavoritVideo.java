/*
 * Lists the logged-in user's favorite films or serials in a grid, chosen by the boolean passed to
 * newInstance(). onCreateView binds the views, sets the layout through Tools.getScreenOrientation,
 * wires the adapter and click listener, reads the flag and calls request(serial). The retry
 * buttons repeat that call. request() checks the login state, waits one second, checks
 * connectivity and calls getFavoritesFilms(). That method's callback either fills the adapter or
 * shows the no-items or failure view. The serial flag selects the empty message and is also passed
 * to the adapter's insert method.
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
import android.widget.TextView;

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
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.api.Api;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentFavoritVideo extends Fragment {

    private View view;
    /**
     * Shared with the adapter and with Tools.getScreenOrientation; the empty check after loading
     * reads it.
     */
    private List<Object> listFilms = new ArrayList<>();
    private AdapterFilms adapterFilms;
    private Call<VideoList> call = null;
    /**
     * Read from the arguments and stays false when the fragment was created without them.
     */
    private boolean serial;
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

    /**
     * The flag goes into the argument bundle rather than a field so that onCreateView can read it
     * back through getArguments().
     */
    public static FragmentFavoritVideo newInstance(boolean serial) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("serial", serial);
        FragmentFavoritVideo fragmentFavorite = new FragmentFavoritVideo();
        fragmentFavorite.setArguments(bundle);
        return fragmentFavorite;
    }

    /**
     * Runs the same layout helper as onCreateView, with the same list, whenever the configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        // Resets a shared static counter before the adapter is created.
        Constants.countAdsStartPosition = 0;
        Tools.getScreenOrientation(getActivity(), recyclerView, listFilms);
        adapterFilms = new AdapterFilms(getActivity(), listFilms, recyclerView);
        recyclerView.setAdapter(adapterFilms);

        // Must run before request(serial) below, which uses this value.
        if (getArguments() != null)
            serial = getArguments().getBoolean("serial");

        myApplication = MyApplication.getInstance();

        adapterFilms.setOnItemClickListener(new AdapterFilms.OnItemClickListener() {
            @Override
            public void onItemClick(Film film) {
                FilmActivity2.goFilmActivity((AppCompatActivity) getActivity(), film);
            }
        });

        request(serial);

        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request(serial);
            }
        });
        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request(serial);
            }
        });

        return view;
    }

    private void request(final boolean serial) {
        // All status views are switched off first, so a retry starts from a clean state.
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        final String userId = myApplication.getLoginUserId();
        // A logged-out user, or a null or empty id, never reaches the network and gets the empty
        // message for the current kind; for example, serial true shows no_favorite_serials_found.
        if (myApplication.getIsLogin() && userId != null && !userId.equals("")) {
            Tools.progressBar(progressBar, true);
            // Progress stays visible during the one-second delay before connectivity is checked
            // and the request is made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkCheck.isConnect(getActivity())) {
                        getFavoritesFilms(userId, serial);
                    } else {
                        Tools.noNetwork(true, recyclerView, noNetwork);
                        Tools.progressBar(progressBar, false);
                    }
                }
            }, 1000);
        } else {
            Tools.progressBar(progressBar, false);
            Tools.noItems(true, recyclerView, noItem);
            if (serial) {
                textViewNoItem.setText(R.string.no_favorite_serials_found);
            } else {
                textViewNoItem.setText(R.string.no_favorite_films_found);
            }
        }
    }

    private void getFavoritesFilms(String user_id, final boolean serial) {

        // A new Retrofit client with a Gson converter is built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The same favorites endpoint serves both kinds; serial is applied only when the items are
        // inserted.
        call = api.getFavorites(user_id);
        call.enqueue(new Callback<VideoList>() {
            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                Tools.onFailRequest(true, recyclerView, failedItem);
            }

            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                Tools.progressBar(progressBar, false);
                if (response.isSuccessful() && response != null) {
                    // Clearing first makes a retry replace the list instead of appending to it.
                    adapterFilms.resetListData();
                    adapterFilms.insertVideFavorite(response.body().getItemsVideo(), serial);
                    // This counts the list handed to the adapter, so it reflects the response only
                    // if the adapter fills that list. A count of zero shows the message for the
                    // current kind.
                    if (listFilms.size() == 0) {
                        Tools.noItems(true, recyclerView, noItem);
                        if (serial) {
                            textViewNoItem.setText(R.string.no_favorite_serials_found);
                        } else {
                            textViewNoItem.setText(R.string.no_favorite_films_found);
                        }
                    }
                } else {
                    // Non-2xx responses show the same failure view as transport errors.
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }
        });
    }
}
