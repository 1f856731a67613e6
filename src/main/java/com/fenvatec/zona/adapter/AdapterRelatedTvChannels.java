/*
 * Shows a fixed list of Tv channels using the row layout and ViewHolder of AdapterTvChannels, so
 * both lists bind alike through AdapterTvChannels.ViewHolder.bind. A tap passes the Tv to the
 * listener if one is set. Unlike AdapterTvChannels, it keeps a typed ArrayList given at
 * construction and has no method to change it.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Tv;

import java.util.ArrayList;

/**
 * The row of related channels under a channel: logo and title, as in the channel grid.
 */
public class AdapterRelatedTvChannels extends RecyclerView.Adapter<AdapterTvChannels.ViewHolder> {
    private Context context;
    private ArrayList<Tv> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Tv tv);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterRelatedTvChannels(Context context, ArrayList<Tv> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public AdapterTvChannels.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // lsv_item_tv must contain the imageTv and nameTv views that the shared holder looks up.
        return new AdapterTvChannels.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTvChannels.ViewHolder holder, int position) {
        final Tv tv = list.get(position);
        holder.bind(tv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the channel itself rather than its position, so the listener needs no
                    // access to the list.
                    mOnItemClickListener.onItemClick(tv);
                }
            }
        });
    }
}
