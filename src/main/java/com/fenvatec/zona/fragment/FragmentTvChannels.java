/*
 * Lists TV channels fetched from a JSON endpoint, with a title search box and a genre filter
 * dialog. request clears the state views and hides the search box, then after one second sets up
 * search and calls getListApi, or shows the no-network view. A successful reply resets and fills
 * the adapter, appends the channels to Constants.tvList, and lets getCatTv build genres from
 * listTv and reveal the filter menu item. listTv may also hold native-ad objects, which both the
 * search filter and the genre pick remove in place while scanning. Title search and genre pick
 * both show their result through the adapter's setFilter.
 */
package com.fenvatec.zona.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.TvActivity;
import com.fenvatec.zona.adapter.AdapterCatTv;
import com.fenvatec.zona.adapter.AdapterTvChannels;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.TvChannels;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Category;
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

public class FragmentTvChannels extends Fragment {

    private AdapterTvChannels adapterTv;
    private AdapterCatTv adapterCatTv;
    /**
     * Given to the adapter and to Tools.getScreenOrientation; its items are Tv objects or
     * native-ad objects (UnifiedNativeAd, NativeAdDetails).
     */
    private List<Object> listTv = new ArrayList<>();
    /**
     * Genre entries built by getCatTv and shown in the filter dialog; cleared before each rebuild.
     */
    private List<Category> filterList = new ArrayList<>();
    /**
     * Channels matching the last picked genre, rebuilt on every pick.
     */
    private List<Object> listCatTv = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressfilms)
    ProgressBar progressBar;
    @BindView(R.id.searchView)
    SearchView searchView;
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
    private AlertDialog alertDialogCat;
    private RecyclerView recyclerViewCat;
    private View view;
    /**
     * Kept from onCreateOptionsMenu so getCatTv can reveal the filter item, which needs the menu
     * created before a non-empty reply arrives.
     */
    private Menu menu;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call<TvChannels> call = null;

    // Ad entries are dropped from the source list while matching titles
    private List<Object> filter(List<Object> objects, String query) {
        // Both the query and each title are lowercased, so the match ignores case: "news" matches
        // "World NEWS 24". An empty query matches every title.
        query = query.toLowerCase();
        List<Object> filteredModelList = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            Object item = objects.get(i);
            if (item instanceof UnifiedNativeAd || item instanceof NativeAdDetails) {
                // Stepping i back makes the item that slides into this index be checked next;
                // removing an ad at index 2 moves the old index 3 to 2, which is then visited.
                objects.remove(i--);
            } else {
                // Any item that is not one of the two ad types is treated as a Tv.
                Tv model = (Tv) item;
                final String title = model.getTitle().toLowerCase();
                if (title.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Adds a genre only when it differs from the last one added, so it merges runs of equal genres
     * but not repeats further apart: genres A, A, B, A give A, B, A. Ad items are skipped and do
     * not break a run.
     */
    private void getCatTv() {
        // Starts empty; the isEmpty check still lets a first genre that is itself empty be added.
        String name = "";
        for (int i = 0; i < listTv.size(); i++) {
            Category category = new Category();
            Object item = listTv.get(i);
            if (item instanceof UnifiedNativeAd || item instanceof NativeAdDetails) {
                continue;
            }
            Tv obj = (Tv) item;
            String catName = obj.getGenre();
            category.setCategory_name(catName);
            if (filterList.isEmpty() || !name.equals(catName)) {
                filterList.add(category);
            }
            // Tracks the last genre added, taken from the list's final entry.
            name = filterList.get(filterList.size() - 1).getCategory_name();
        }
        // The filter menu item stays hidden unless at least one genre was found.
        if (filterList.size() != 0) {
            menu.findItem(R.id.filter_cat_tv).setVisible(true);
        }
    }

    private void request() {
        Tools.progressBar(progressBar, true);
        // The search box stays hidden until a load returns at least one channel.
        searchView.setVisibility(View.GONE);
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkCheck.isConnect(getActivity())) {
                    // The query listener is set again on every attempt, before the request is
                    // sent.
                    setupSearchView();
                    getListApi();
                } else {
                    Tools.noNetwork(true, recyclerView, noNetwork);
                    Tools.progressBar(progressBar, false);
                }
            }
        }, 1000);
    }

    private void setupSearchView() {

        // Every keystroke filters listTv and passes the matches to the adapter; no match shows the
        // no-items view with a shake.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Clears focus to close the keyboard; returning false leaves the default submit
                // handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                List<Object> filteredModelList = new ArrayList<>();
                filteredModelList.addAll(filter(listTv, newText));
                adapterTv.setFilter(filteredModelList);
                if (filteredModelList.isEmpty()) {
                    noItem.setVisibility(View.VISIBLE);
                    noItem.startAnimation(animation);
                } else {
                    noItem.setVisibility(View.GONE);
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });

        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("Введите название...");
        // Looks up the inner text field by the search_src_text id; the null check skips the
        // colouring if no such field is found.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        if (searchEditText != null) {
            searchEditText.setHintTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            searchEditText.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Builds a new Retrofit client on each call and fetches the channel list asynchronously; both
     * callbacks hide the progress bar.
     */
    public void getListApi() {
        String apiUrl = "http://tv.example/androidtv_test/json/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        call = api.getTvChannel();
        call.enqueue(new Callback<TvChannels>() {
            @Override
            public void onResponse(Call<TvChannels> call, Response<TvChannels> response) {
                Tools.progressBar(progressBar, false);
                if (response.isSuccessful() && response != null) {
                    // Resetting before inserting keeps a retry from adding the channels twice.
                    adapterTv.resetListData();
                    adapterTv.insertData(response.body().getItemsTv());
                    // This file only appends to the shared Constants.tvList and never clears it,
                    // so each successful load adds its channels again.
                    Constants.tvList.addAll(response.body().getItemsTv());
                    if (listTv.size() == 0) {
                        Tools.noItems(true, recyclerView, noItem);
                    } else {
                        searchView.setVisibility(View.VISIBLE);
                        // Clearing first makes getCatTv rebuild the genres instead of adding to
                        // the previous set.
                        filterList.clear();
                        getCatTv();
                    }
                } else {
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }

            @Override
            public void onFailure(Call<TvChannels> call, Throwable t) {
                // A network or conversion failure shows the same failed view as an unsuccessful
                // reply.
                Tools.onFailRequest(true, recyclerView, failedItem);
                Tools.progressBar(progressBar, false);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the recycler and listTv to Tools.getScreenOrientation again, as onCreateView does
        // when the view is built.
        Tools.getScreenOrientation(getActivity(), recyclerView, listTv);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items already in the menu before this fragment's filter menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_tv_filter, menu);
        this.menu = menu;
        // Hidden until getCatTv finds at least one genre.
        menu.findItem(R.id.filter_cat_tv).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tv, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(true);
        // The shared ad position counter is reset each time the view is built.
        Constants.countAdsStartPosition = 0;
        Tools.getScreenOrientation(getActivity(), recyclerView, listTv);
        adapterTv = new AdapterTvChannels(getActivity(), listTv);
        recyclerView.setAdapter(adapterTv);
        adapterTv.setOnItemClickListener(new AdapterTvChannels.OnItemClickListener() {
            @Override
            public void onItemClick(Tv obj) {
                TvActivity.goTvActivity((AppCompatActivity) getActivity(), obj);
            }
        });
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request that was actually started is cancelled.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap inflates a fresh dialog layout and a new adapter over filterList.
        if (item.getItemId() == R.id.filter_cat_tv) {
            View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_filter, null, false);
            recyclerViewCat = dialogLayout.findViewById(R.id.filterRecycler);
            recyclerViewCat.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewCat.setHasFixedSize(true);
            adapterCatTv = new AdapterCatTv(getActivity(), filterList);
            recyclerViewCat.setAdapter(adapterCatTv);
            // The dialog opens only when genres exist; the click listener is attached either way.
            if (filterList.size() != 0) {
                adapterCatTv.notifyDataSetChanged();
                alertDialogCat = new AlertDialog.Builder(getActivity()).setView(dialogLayout).show();
            }
            adapterCatTv.setmOnItemClickListener(new AdapterCatTv.OnItemClickListener() {
                @Override
                public void onItemClick(Category obj) {
                    // Clearing first keeps matches from earlier picks out of the new result.
                    listCatTv.clear();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    String catFilterName = obj.getCategory_name();
                    for (int i = 0; i < listTv.size(); i++) {
                        Object item = listTv.get(i);
                        if (item instanceof UnifiedNativeAd || item instanceof NativeAdDetails) {
                            // Same in-place ad removal as filter, with i stepped back so the
                            // shifted item is checked.
                            listTv.remove(i--);
                        } else {
                            Tv model = (Tv) listTv.get(i);
                            // Compares genres exactly, so case and spacing must match the name
                            // stored by getCatTv.
                            if (catFilterName.equals(model.getGenre())) {
                                listCatTv.add(model);
                            }
                        }
                    }
                    // When nothing matches, the adapter keeps its current items and only the
                    // no-items view is shown.
                    if (listCatTv == null || listCatTv.size() == 0) {
                        noItem.setVisibility(View.VISIBLE);
                        noItem.startAnimation(animation);
                    } else {
                        adapterTv.setFilter(listCatTv);
                        noItem.setVisibility(View.GONE);
                    }
                    // Closes the dialog most recently opened by this handler.
                    if (alertDialogCat != null) {
                        alertDialogCat.dismiss();
                    }
                }
            });
        }
        // Returning false lets normal menu processing continue for every item, including the
        // filter item.
        return false;
    }
}
