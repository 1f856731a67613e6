/*
 * Shows each Filter as a chip labelled with its name and a cross. A tap passes the chip's Filter
 * and current position to an optional listener; removing the filter from the list is left to that
 * listener.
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
import com.fenvatec.zona.model.Filter;

import java.util.List;

/**
 * The chips of the active filters above the list; a tap on a chip removes that filter.
 */
public class AdapterHorizontalFilter extends RecyclerView.Adapter<AdapterHorizontalFilter.ViewHolder> {
    private Context context;
    private List<Filter> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Filter item, int position);
    }

    public void setmOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterHorizontalFilter(Context context, List<Filter> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chip;

        public ViewHolder(View itemView) {
            super(itemView);
            chip = itemView.findViewById(R.id.chipFilter);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context instead of the parent's; with attachToRoot false,
        // the RecyclerView attaches the chip.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lsv_item_filter_chip, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Filter filter = list.get(position);
        // Example: a filter named Comedy shows as "Comedy ✕".
        holder.chip.setText(filter.getName() + " ✕");
        holder.chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the position stays correct after
                    // earlier chips are removed. It is RecyclerView.NO_POSITION (-1) when the
                    // holder is no longer tied to a row, for example during a removal animation.
                    mOnItemClickListener.onItemClick(filter, holder.getAdapterPosition());
                }
            }
        });
    }
}
