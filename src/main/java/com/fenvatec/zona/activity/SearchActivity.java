/*
 * Searches the content server for films by a typed query, shows the results page by page, and
 * offers the user's earlier queries as suggestions. The keyboard's search action or a tap on a
 * suggestion runs search. search saves the query to history, cancels any request in flight, resets
 * the adapter and asks for page 1. request loads one page into the shared film list, and
 * onLoadMore asks for the next page while the server reports more. query, numberPage and totalPage
 * carry the paging state between these calls, and call keeps the latest request so it can be
 * cancelled.
 */
package com.fenvatec.zona.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.api.RestAdapter;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search on the content server. Results are paged into AdapterFilms; earlier queries are kept
 * under "search_key" in the "mysettings" preferences, newest first, one a line, while search
 * history is on, and are suggested as the user types.
 */
public class SearchActivity extends AppCompatActivity implements AdapterFilms.OnItemClickListener,
        AdapterFilms.OnLoadMoreListener {

    @BindView(R.id.lyt_suggestion) LinearLayout linearLayout;
    @BindView(R.id.et_search) EditText editText;
    @BindView(R.id.bt_clear) ImageButton button;
    @BindView(R.id.recyclerSuggestion) RecyclerView recyclerSuggestion;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.progressfilms) ProgressBar progressBar;
    @BindView(R.id.relativeLayoutAd) RelativeLayout relativeLayout;
    @BindView(android.R.id.content) View parentView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.noItemSearch) View noItem;
    @BindView(R.id.failed) View failedItem;
    @BindView(R.id.noNetwork) View noNetwork;
    @BindView(R.id.retryNetwork) Button btnRetryNetwork;
    @BindView(R.id.retryServer) Button btnRetryServer;

    private AdapterFilms adapterFilms;
    /**
     * AdapterFilms adds to and resets this same list, and its size shows whether a search found
     * anything.
     */
    private List<Object> listFilms = new ArrayList<>();
    private List<String> suggestions = new ArrayList<>();
    private SharedPreferences mSettings;
    private String query;
    private int numberPage = 1;
    /**
     * This stays 0 until a page answers, so onLoadMore asks for nothing before then.
     */
    private int totalPage = 0;
    private Call<VideoList> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // bind must follow setContentView so the @BindView fields can find their views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        mSettings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        Tools.getScreenOrientation(this, recyclerView, listFilms);
        adapterFilms = new AdapterFilms(this, listFilms, recyclerView);
        recyclerView.setAdapter(adapterFilms);
        adapterFilms.setOnItemClickListener(this);
        adapterFilms.setOnLoadMoreListener(this);

        recyclerSuggestion.setLayoutManager(new LinearLayoutManager(this));
        recyclerSuggestion.setAdapter(new SuggestionAdapter());

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions update on every keystroke; an empty field matches every saved query,
                // because any string contains the empty string.
                showSuggestions(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        btnRetryNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats the page that failed, which numberPage still holds.
                request(numberPage);
            }
        });
        btnRetryServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(numberPage);
            }
        });
        // The progress bar starts hidden because nothing is searched until the user asks.
        Tools.progressBar(progressBar, false);
    }

    private List<String> getSearchHistory() {
        // History is one string with queries separated by newlines; a missing or empty value gives
        // an empty list.
        String saved = mSettings.getString("search_key", "");
        List<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        return history;
    }

    /** Shows the earlier queries that contain what is typed; none while search history is off. */
    private void showSuggestions(String typed) {
        suggestions.clear();
        if (Constants.searchHistory) {
            for (String s : getSearchHistory()) {
                // Matching ignores case and can hit anywhere in a saved query; e.g. typing "war"
                // suggests "Star Wars".
                if (s.toLowerCase().contains(typed.toLowerCase())) suggestions.add(s);
            }
        }
        recyclerSuggestion.getAdapter().notifyDataSetChanged();
        linearLayout.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search() {
        query = editText.getText().toString().trim();
        if (query.isEmpty()) {
            Snackbar.make(parentView, "Введите запрос для поиска", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (Constants.searchHistory) {
            // The query moves to the front without duplicates: with history [b, a] and query a,
            // remove leaves [b] and the insert gives [a, b]. remove is case-sensitive, so "A" and
            // "a" stay as two entries.
            List<String> history = getSearchHistory();
            history.remove(query);
            history.add(0, query);
            mSettings.edit().putString("search_key", TextUtils.join("\n", history)).apply();
        }
        linearLayout.setVisibility(View.GONE);
        // The previous search is cancelled so its late pages cannot be added to the new results;
        // onFailure then skips the failure view for that cancelled call.
        if (call != null) call.cancel();
        adapterFilms.resetListData();
        numberPage = 1;
        totalPage = 0;
        request(1);
    }

    private void request(final int page) {
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        if (!NetworkCheck.isConnect(this)) {
            Tools.noNetwork(true, recyclerView, noNetwork);
            return;
        }
        // Only the first page shows the progress bar; later pages load while the list stays in
        // view.
        if (page == 1) Tools.progressBar(progressBar, true);
        call = RestAdapter.createAPI().getMainSearch(query, page);
        call.enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                Tools.progressBar(progressBar, false);
                if (response.isSuccessful() && response.body() != null) {
                    // Each page is appended to the list, and only the reset in search clears old
                    // results.
                    adapterFilms.insertData(response.body().getItemsVideo());
                    totalPage = response.body().countPages.getCountPages();
                    // The empty state appears only after a successful answer that leaves the list
                    // empty, e.g. page 1 with no films.
                    if (listFilms.size() == 0) Tools.noItems(true, recyclerView, noItem);
                } else {
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                if (!call.isCanceled()) Tools.onFailRequest(true, recyclerView, failedItem);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A next page is requested only while the server reports more; with totalPage 3, loads go
        // to pages 2 and 3 and then stop.
        if (totalPage > numberPage) {
            numberPage++;
            request(numberPage);
        }
    }

    @Override
    public void onItemClick(Film film) {
        FilmActivity2.goFilmActivity(this, film);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from touching the views of a finished activity.
        if (call != null) call.cancel();
    }

    private class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row uses the platform's single-TextView layout, which is why onBindViewHolder
            // can cast itemView to TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String suggestion = suggestions.get(position);
            ((TextView) holder.itemView).setText(suggestion);
            // A tap fills the field and searches at once; setText also fires the text watcher,
            // which reopens the suggestions just before search hides them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(suggestion);
                    search();
                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }
    }
}
