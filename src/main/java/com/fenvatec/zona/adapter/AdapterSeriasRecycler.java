/*
 * Lists one season's episodes as labels built from each episode's number. It uses the same
 * lsv_item_tab row and ButterKnife-bound holder as the season list. A tap on a label reports the
 * bound position to a listener of type AdapterSeasonsRecycler.OnItemClickListener, so one handler
 * type serves both rows. The position indexes the list given to the constructor.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Seasons;

import java.util.List;

/**
 * Row of the episodes of one season; a click reports the position of the episode through the
 * listener type of AdapterSeasonsRecycler.
 */
public class AdapterSeriasRecycler extends RecyclerView.Adapter<AdapterSeriasRecycler.ViewHolder> {
    private Context context;
    private List<Seasons.EpisodesList> list;
    /**
     * Shares the season list's listener type, so the handler receives only an index and must know
     * which adapter it is attached to.
     */
    private AdapterSeasonsRecycler.OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(final AdapterSeasonsRecycler.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSeriasRecycler(Context context, List<Seasons.EpisodesList> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameItem)
        TextView nameItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Seasons.EpisodesList episode = list.get(position);
        // The label is the fixed prefix plus the episode's own number, so an episode numbered 3
        // shows "Серия 3" whatever its position in the list.
        holder.nameItem.setText("Серия " + episode.getepisodeNumber());
        holder.nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the list index, not the episode number: if episodes are stored in
                    // order from 1, index 0 is the row labelled "Серия 1".
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public AdapterSeriasRecycler.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_tab, viewGroup, false);
        return new AdapterSeriasRecycler.ViewHolder(view);
    }
}
