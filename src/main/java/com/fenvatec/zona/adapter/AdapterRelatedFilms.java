/*
 * Shows films as poster tiles in a RecyclerView and reports a tapped film to a listener. Rows come
 * from a list the adapter holds by reference. insertData appends everything it is given,
 * insertOnlyFilms and insertOnlySerials first drop entries by their getSerial flag, and
 * insertVideFavorite keeps only the kind asked for. Each poster is loaded with Glide, and the
 * title stays visible only while no poster has loaded.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvatec.zona.R;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;

import java.util.ArrayList;
import java.util.List;

public class AdapterRelatedFilms extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Film> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Film item);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    public AdapterRelatedFilms(Context context, List<Film> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public long getItemId(int position) {
        // Each row's id is its index, so ids follow positions rather than films.
        return position;
    }

    public void insertData(List<Film> items) {
        // The start is read before addAll, so the range covers only the new rows. For example,
        // with 10 rows held and 4 given, rows 10 to 13 are announced.
        int positionStart = getItemCount();
        int itemCount = items.size();
        list.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void insertOnlyFilms(List<Film> items) {
        // Removes serial entries from the caller's list itself. i is stepped back after each
        // removal because the next element shifts into the slot just checked; with [serial,
        // serial, film], both serials go and the film stays.
        for (int i = 0; i < items.size(); i++) {
            Film film = items.get(i);
            if (film.getSerial()) {
                items.remove(i);
                i--;
            }
        }
        int positionStart = getItemCount();
        int itemCount = items.size();
        list.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void insertOnlySerials(List<Film> items) {
        // Works like insertOnlyFilms in reverse: entries whose getSerial is false are removed from
        // the passed list in place, leaving only serials to append.
        for (int i = 0; i < items.size(); i++) {
            Film film = items.get(i);
            if (!film.getSerial()) {
                items.remove(i);
                i--;
            }
        }
        int positionStart = getItemCount();
        int itemCount = items.size();
        list.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void insertVideFavorite(List<Film> items, boolean isSerial) {
        List<Film> films = new ArrayList<>();
        List<Film> serials = new ArrayList<>();
        // An item is added only when its flag equals isSerial, so just the matching list receives
        // entries.
        for (int i = 0; i < items.size(); i++) {
            boolean serial = items.get(i).getSerial();
            if (isSerial && serial) {
                serials.add(items.get(i));
            } else if (!isSerial && !serial) {
                films.add(items.get(i));
            }
        }
        if (isSerial) {
            list.addAll(serials);
        } else {
            list.addAll(films);
        }
        // Unlike the insert methods above, this leaves the caller's list unchanged and refreshes
        // the whole view instead of announcing a range.
        notifyDataSetChanged();
    }

    public class FilmsViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imageVideo)
        ImageView imageVideo;
        @BindView(R.id.nameVideo)
        TextView nameVideo;
        @BindView(R.id.thumb)
        RelativeLayout relativeLayout;

        public FilmsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final AdapterRelatedFilms.FilmsViewHolder holder = (AdapterRelatedFilms.FilmsViewHolder) viewHolder;

        final Film film = list.get(i);
        String title = film.getNameRus();
        String image;

        // String.replace changes every occurrence of "https" in the cover URL to "http", not only
        // the scheme.
        if (Constants.changeUrlImage && film.getCover() != null) {
            image = film.getCover().replace("https", "http");
        } else {
            image = film.getCover();
        }

        holder.nameVideo.setText(title);
        // Only a non-empty URL goes to Glide, which shows ic_thumbnail while loading and
        // ic_thumbnail_erro if loading fails.
        if (image!= null && !image.equals("")) {
            Glide.with(context)
                    .load(image)
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.drawable.ic_thumbnail)
                                    .error(R.drawable.ic_thumbnail_erro))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the title is shown, so the tile still names the film next
                            // to the error image. Returning false lets Glide go on to display the
                            // error drawable.
                            holder.nameVideo.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Once the poster is ready the title is hidden. Returning false leaves
                            // drawing the image to Glide.
                            holder.nameVideo.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imageVideo);
        } else {
            // With no cover URL the title stays visible. It is set here too because a recycled row
            // may have hidden it, and the row's earlier cover goes.
            holder.nameVideo.setVisibility(View.VISIBLE);
            Glide.with(context).clear(holder.imageVideo);
            holder.imageVideo.setImageResource(R.drawable.ic_thumbnail);
        }
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(film);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_related_video, viewGroup, false);
        return new AdapterRelatedFilms.FilmsViewHolder(view);
    }

    public void resetListData() {
        // Empties the caller's list object in place and redraws; later inserts append to that same
        // list.
        list.clear();
        notifyDataSetChanged();
    }
}
