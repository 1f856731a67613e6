/*
 * Lists season labels: each string becomes the text of an lsv_item_tab row, and ButterKnife fills
 * the holder's nameItem field when the holder is built. A tap on the label reports the bound
 * position to the listener set by setmOnItemClickListener, and that position indexes the list
 * given to the constructor.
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

import java.util.List;

/**
 * Row of a serial's seasons ("Сезон 1" ...); a click reports the position of the season.
 */
public class AdapterSeasonsRecycler extends RecyclerView.Adapter<AdapterSeasonsRecycler.ViewHolder> {
    private Context context;
    /**
     * Shown as given; the adapter keeps the caller's list and never changes it.
     */
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setmOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSeasonsRecycler(Context context, List<String> list) {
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
            // Fills nameItem through AdapterSeasonsRecycler$ViewHolder_ViewBinding, which throws
            // if the row has no TextView with id nameItem.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.nameItem.setText(list.get(position));
        // The listener sits on the TextView, so only taps on the label count.
        holder.nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the index into list that this row had when it was bound.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public AdapterSeasonsRecycler.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_tab, viewGroup, false);
        return new AdapterSeasonsRecycler.ViewHolder(view);
    }
}
