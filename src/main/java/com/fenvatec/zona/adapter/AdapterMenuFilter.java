/*
 * Shows a list of filter choices in a RecyclerView, marks one row as chosen with an icon, and
 * reports taps to a listener. SharedPreferences decides which row is marked: on every bind, the
 * shared Constants.filter value picks a "<name>_position" key, and the stored index, if there is
 * one, replaces selectPosition. A tap on a row hands its Filter and adapter position to the
 * listener set through setmOnItemClickListener.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Filter;

import java.util.List;

public class AdapterMenuFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Index of the marked row. It starts at 0, so the first row is marked until a stored position
     * is read. It keeps its last value when Constants.filter matches none of the cases or the
     * matching key is missing.
     */
    private int selectPosition = 0;
    private OnItemClickListener mOnItemClickListener;
    private List<Filter> list;
    private SharedPreferences sharedPreferences;

    public interface OnItemClickListener {
        void onItemClick(Filter item, int position);
    }

    public void setmOnItemClickListener(final AdapterMenuFilter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterMenuFilter(Context context, List<Filter> list, SharedPreferences sharedPref) {
        this.context = context;
        this.list = list;
        sharedPreferences = sharedPref;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Filter filter = list.get(position);
        ViewHolder menuHolder = (ViewHolder) holder;

        // The preference is read again for each bound row, so a position saved while the list is
        // on screen applies to rows bound afterwards. For example, with Constants.filter "year"
        // and year_position 3, only the fourth row shows its icon.
        switch (Constants.filter) {
            case "sort":
                if (sharedPreferences.contains("sort_position")) {
                    selectPosition = sharedPreferences.getInt("sort_position", 0);
                }
                break;
            case "jenre":
                if (sharedPreferences.contains("jenre_position")) {
                    selectPosition = sharedPreferences.getInt("jenre_position", 0);
                }
                break;
            case "country":
                if (sharedPreferences.contains("country_position")) {
                    selectPosition = sharedPreferences.getInt("country_position", 0);
                }
                break;
            case "year":
                if (sharedPreferences.contains("year_position")) {
                    selectPosition = sharedPreferences.getInt("year_position", 0);
                }
                break;

            case "rating":
                if (sharedPreferences.contains("rating_position")) {
                    selectPosition = sharedPreferences.getInt("rating_position", 0);
                }
                break;

        }
        // GONE is set as well as VISIBLE because a recycled holder keeps the icon state of the row
        // it showed before.
        if (position == selectPosition) {
            menuHolder.icon.setVisibility(View.VISIBLE);
        } else {
            menuHolder.icon.setVisibility(View.GONE);
        }
        final String title = filter.getName();
        // A null or empty name leaves the text view as it was, which on a recycled row is the
        // previous filter's title.
        if (title != null && !title.equals("")) {
            menuHolder.textViewTitle.setText(title);
        }
        menuHolder.linerFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position passed is the one captured when this row was bound.
                    mOnItemClickListener.onItemClick(filter, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_seasons, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.seasonNumber)
        TextView textViewTitle;
        @BindView(R.id.linerFilter)
        LinearLayout linerFilter;
        @BindView(R.id.iconGal)
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
