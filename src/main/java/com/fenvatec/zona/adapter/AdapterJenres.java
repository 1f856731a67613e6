/*
 * Feeds a RecyclerView with Category rows. The row count is the list size, and each row is
 * inflated from lsv_item_category. Binding casts the entry to Category, sets its name and loads
 * its image with Glide, showing ic_thumbnail while loading and ic_thumbnail_erro on failure. A tap
 * passes the category and its bound position to the listener set by setOnItemClickListener; with
 * no listener set, taps do nothing.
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
import com.fenvatec.zona.model.Category;

import java.util.List;

/**
 * Grid of the genres screen: each category's image and name.
 */
public class AdapterJenres extends RecyclerView.Adapter<AdapterJenres.ViewHolder> {
    private Context context;
    /**
     * Typed as Object, but every entry must be a Category, because onBindViewHolder casts each one
     * and throws ClassCastException on anything else.
     */
    private List<Object> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Category obj, int position);
    }

    public AdapterJenres(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setListData(List<Object> items) {
        // Replaces the reference rather than copying, so the adapter then shares the caller's
        // list; every row is redrawn.
        this.list = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageCategory;
        TextView nameCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            imageCategory = itemView.findViewById(R.id.imageCategory);
            nameCategory = itemView.findViewById(R.id.nameCategory);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's size parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_category, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Category category = (Category) list.get(position);
        holder.nameCategory.setText(category.getCategory_name());
        Glide.with(context)
                .load(category.getCategory_image())
                .apply(new RequestOptions().placeholder(R.drawable.ic_thumbnail).error(R.drawable.ic_thumbnail_erro))
                .into(holder.imageCategory);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the index this row had when it was last bound.
                    mOnItemClickListener.onItemClick(category, position);
                }
            }
        });
    }
}
