/*
 * Loads the other-apps list from the admin host, keeps only entries whose getShow is true, and
 * shows them in a vertical list; tapping an entry opens its link in whichever app handles it.
 * request is the single entry point. It first calls the Tools helpers with false for the
 * no-network, empty and failed views, then either shows the no-network state at once or enqueues
 * the call. The callback refills the apps list that the inner adapter reads on every bind. Both
 * retry buttons call request again, and onDestroy cancels the latest call.
 */
package com.fenvatec.zona.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatec.zona.R;
import com.fenvatec.zona.api.Api;
import com.fenvatec.zona.callback.AppsPlusCall;
import com.fenvatec.zona.model.AppsPlus;
import com.fenvatec.zona.netutils.NetworkCheck;
import com.fenvatec.zona.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * "Интересное": the other apps of the list on the admin host, those marked to show; a tap opens
 * the app's link.
 */
public class FragmentAppsPlus extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View failedItem;
    private View noItem;
    private View noNetwork;
    /**
     * Read by AppsAdapter on every bind and changed only in onResponse, which Retrofit runs on the
     * main thread, followed by notifyDataSetChanged.
     */
    private List<AppsPlus> apps = new ArrayList<>();
    /**
     * Holds only the latest request, because each request overwrites it; onDestroy cancels that
     * one.
     */
    private Call<AppsPlusCall> call;

    private void request() {
        // Hides all three state views first, so a retry starts from the same state whatever the
        // last outcome was.
        Tools.noNetwork(false, recyclerView, noNetwork);
        Tools.noItems(false, recyclerView, noItem);
        Tools.onFailRequest(false, recyclerView, failedItem);
        // With no connection, no call is made and the progress bar is turned off.
        if (!NetworkCheck.isConnect(getActivity())) {
            Tools.progressBar(progressBar, false);
            Tools.noNetwork(true, recyclerView, noNetwork);
            return;
        }
        Tools.progressBar(progressBar, true);
        // Uses its own Retrofit instance because this list comes from the admin host rather than
        // the Constants.contentUrl that RestAdapter.createAPI uses.
        Api api = new Retrofit.Builder()
                .baseUrl("https://api.example/admin/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        call = api.getOtherApps();
        call.enqueue(new Callback<AppsPlusCall>() {
            @Override
            public void onResponse(Call<AppsPlusCall> call, Response<AppsPlusCall> response) {
                Tools.progressBar(progressBar, false);
                // An HTTP error status and an empty body both lead to the failed view.
                if (response.isSuccessful() && response.body() != null) {
                    // Cleared before refilling, so a retry does not duplicate entries.
                    apps.clear();
                    for (AppsPlus app : response.body().getApps()) {
                        // Hidden entries are dropped here, so adapter positions count only shown
                        // apps; for example, 5 entries with 2 hidden give 3 rows.
                        if (app.getShow()) apps.add(app);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Empty also covers a response where no entry is marked to show.
                    if (apps.isEmpty()) Tools.noItems(true, recyclerView, noItem);
                } else {
                    Tools.onFailRequest(true, recyclerView, failedItem);
                }
            }

            @Override
            public void onFailure(Call<AppsPlusCall> call, Throwable t) {
                Tools.progressBar(progressBar, false);
                Tools.onFailRequest(true, recyclerView, failedItem);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressfilms);
        failedItem = view.findViewById(R.id.failed);
        noItem = view.findViewById(R.id.noItemSearch);
        noNetwork = view.findViewById(R.id.noNetwork);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AppsAdapter());
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        };
        // The server-failure and no-network retry buttons share one listener that reruns request.
        view.findViewById(R.id.retryServer).setOnClickListener(retry);
        view.findViewById(R.id.retryNetwork).setOnClickListener(retry);
        request();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest request so it stops loading once the fragment is gone.
        if (call != null) call.cancel();
    }

    private class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_app, parent, false);
            // An anonymous holder is enough because each bind looks up its views by id.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AppsPlus app = apps.get(position);
            ((TextView) holder.itemView.findViewById(R.id.nameApp)).setText(app.getNameapp());
            ((TextView) holder.itemView.findViewById(R.id.descriptionApp)).setText(app.getDescription());
            // Glide is tied to the fragment, so its loads follow the fragment's lifecycle.
            Glide.with(FragmentAppsPlus.this).load(app.getIconapp()).into((ImageView) holder.itemView.findViewById(R.id.iconApp));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_VIEW on the link's Uri; if no installed app can handle it,
                        // startActivity throws ActivityNotFoundException and the toast is shown
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLinkapp())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Не найдено приложение для открытия ссылки", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
