/*
 * Lists categories by name and reports a tapped row's Category to a listener set after
 * construction. Rows reuse the seasons item layout, so the name goes into its seasonNumber text
 * view.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Category;

import java.util.List;

/**
 * The TV genres of the filter dialog, one name a row (the seasons row layout, as AdapterMenuFilter).
 */
public class AdapterCatTv extends RecyclerView.Adapter<AdapterCatTv.ViewHolder> {
    private Context context;
    private List<Category> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Category item);
    }

    public void setmOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterCatTv(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_seasons, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so the click handler reports the category bound in this pass; a
        // recycled holder gets a new listener on its next bind.
        final Category category = list.get(position);
        holder.textViewTitle.setText(category.getCategory_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a listener set after binding still receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(category);
                }
            }
        });
    }

    /**
     * Static because it needs no adapter state; it looks up its text view once, at creation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.seasonNumber);
        }
    }
}
