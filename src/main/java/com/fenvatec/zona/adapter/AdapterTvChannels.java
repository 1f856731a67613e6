/*
 * Drives the TV channel grid. Each entry of list is cast to Tv and bound by the static ViewHolder,
 * which sets the title and loads the logo with Glide, and a row tap passes that Tv to the
 * listener. insertData appends a batch and announces only the new range, resetListData empties the
 * list, and setFilter swaps in a copy. After setFilter the adapter owns its own list, so later
 * insertData and resetListData calls no longer touch the caller's list.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Tv;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of TV channels: each shows its logo and title. insertData and resetListData change the
 * list handed in by the caller in place until setFilter puts a copy of the filtered list in its place.
 */
public class AdapterTvChannels extends RecyclerView.Adapter<AdapterTvChannels.ViewHolder> {
    private Context context;
    /**
     * Entries must be Tv, because onBindViewHolder casts each one. The list must also be
     * modifiable, since insertData and resetListData call addAll and clear on it.
     */
    private List<Object> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Tv tv);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterTvChannels(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void insertData(List<Tv> items) {
        // Read before addAll: with 20 rows and 10 new items, rows 20 to 29 are announced as
        // inserted, and the existing rows keep their views.
        int positionStart = getItemCount();
        list.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void resetListData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setFilter(List<Object> items) {
        // The copy means later changes the caller makes to items do not reach the adapter.
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Tv tv = (Tv) list.get(position);
        holder.bind(tv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(tv);
                }
            }
        });
    }

    /** One channel: logo and title. Shared with AdapterRelatedTvChannels. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageTv;
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            imageTv = itemView.findViewById(R.id.imageTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }

        /**
         * Takes the context from the row view, so the holder needs no adapter state and
         * AdapterRelatedTvChannels can reuse it.
         */
        void bind(Tv tv) {
            nameTv.setText(tv.getTitle());
            Glide.with(itemView.getContext()).load(tv.getImageTv()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_thumbnail).error(R.drawable.ic_thumbnail_erro)).into(imageTv);
        }
    }
}
