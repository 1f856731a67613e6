/*
 * Shows Settings entries in lsv_item_settings rows, each labelled with the entry's getNameapp
 * text. A tap anywhere on the row hands the row view, the entry and its bound position to the
 * listener set by setOnItemClickListener; with no listener set, nothing happens. The constructor
 * takes the list first and the context second.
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
import com.fenvatec.zona.model.Settings;

import java.util.List;

/**
 * Rows of the settings screen: each shows its name and hands a click to the listener.
 */
public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.ViewHolder> {
    private List<Settings> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Settings obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSettings(List<Settings> list, Context context) {
        this.list = list;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, so row
        // styling comes from that context.
        View view = LayoutInflater.from(context).inflate(R.layout.lsv_item_settings, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Settings settings = list.get(position);
        holder.name.setText(settings.getNameapp());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // view is the row's itemView, the view the click listener was set on.
                    mOnItemClickListener.onItemClick(view, settings, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
