/*
 * Two view types come from each element's class: a Film gets an inflated cover cell, and anything
 * else gets a bare View. Callers fill the list through insertData for paging, through
 * insertVideFavorite for a filtered favourites list, or empty it with resetListData. The loading
 * flag links insertData to the load-more trigger in onBindViewHolder. Taps on a cell's thumbnail
 * pass its Film to an optional listener.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatec.zona.R;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of films or serials: cover and title of each. The list is the caller's own and may also
 * hold ad objects, which get an empty cell. When the grid is scrolled to its end (its last cell is
 * shown) the load-more listener is asked once for the next page; the next insert allows it again.
 */
public class AdapterFilms extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_FILM = 0;
    private static final int VIEW_AD = 1;
    private Context context;
    private List<Object> list;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Used only to post the load-more call, so a listener that inserts data runs after the current
     * layout pass instead of changing the adapter while RecyclerView is still laying out.
     */
    private RecyclerView recyclerView;
    /**
     * True from the moment a load-more is requested until insertData runs; while it is true,
     * binding the last cell again requests nothing.
     */
    private boolean loading;

    public interface OnItemClickListener {
        void onItemClick(Film item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public AdapterFilms(Context context, List<Object> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list [Film, ad, Film] gives view types 0, 1, 0.
        return list.get(position) instanceof Film ? VIEW_FILM : VIEW_AD;
    }

    public void insertData(List<Film> items) {
        // Example: with 20 cells and 10 new films, positions 20 to 29 are announced as inserted.
        int positionStart = getItemCount();
        list.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
        // Reset even when items is empty, so a later bind of the last cell can request the next
        // page again.
        loading = false;
    }

    public void insertVideFavorite(List<Film> items, boolean isSerial) {
        // Keeps only the serials or only the films, as AdapterRelatedFilms does.
        for (Film film : items) {
            if (film.getSerial() == isSerial) {
                list.add(film);
            }
        }
        // Appends to whatever the list already holds and redraws everything, without touching the
        // loading flag.
        notifyDataSetChanged();
    }

    public void resetListData() {
        list.clear();
        notifyDataSetChanged();
    }

    public class FilmsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageVideo;
        TextView nameVideo;
        RelativeLayout relativeLayout;

        public FilmsViewHolder(View itemView) {
            super(itemView);
            imageVideo = itemView.findViewById(R.id.imageVideo);
            nameVideo = itemView.findViewById(R.id.nameVideo);
            relativeLayout = itemView.findViewById(R.id.thumb);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_AD) {
            // Ad positions get a bare View inside an anonymous holder; onBindViewHolder only runs
            // the load-more check for them.
            return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) { };
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_related_video, viewGroup, false);
        // The grid's cells fill their column; the related row's keep the layout's fixed width.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new FilmsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The check runs before the type test, so an ad in the last position can also trigger
        // paging. Example: with 30 cells, binding i = 29 while loading is false sets loading and
        // posts one onLoadMore; rebinding 29 before insertData does nothing.
        if (i == getItemCount() - 1 && !loading && mOnLoadMoreListener != null) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mOnLoadMoreListener.onLoadMore();
                }
            });
        }
        if (!(viewHolder instanceof FilmsViewHolder)) return;
        final FilmsViewHolder holder = (FilmsViewHolder) viewHolder;
        final Film film = (Film) list.get(i);
        String image = film.getCover();
        // When Constants.changeUrlImage is set, every "https" in the cover URL, not just the
        // scheme, becomes "http".
        if (Constants.changeUrlImage && image != null) {
            image = image.replace("https", "http");
        }
        holder.nameVideo.setText(film.getNameRus());
        Glide.with(context)
                .load(image)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_thumbnail)
                        .error(R.drawable.ic_thumbnail_erro))
                .into(holder.imageVideo);
        // The click is set on the thumb container and reports the Film bound in this pass.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(film);
                }
            }
        });
    }
}
