/*
 * Shows the navigation menu as a RecyclerView list with one highlighted entry. The highlighted
 * index changes when a row is tapped, which also calls the navclick listener with that position,
 * or when setSelected is called. Both redraw every row, and binding paints each row by whether its
 * position equals the index.
 */
package com.fenvatec.zona.adapter;

import android.content.Context;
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
import com.fenvatec.zona.model.Navigation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterNavigation extends RecyclerView.Adapter<AdapterNavigation.ViewHolder> {
    private ArrayList<Navigation> list;
    private Context context;
    /**
     * Position of the highlighted row. It is 0 by default, so the first entry is highlighted
     * before any tap or setSelected call.
     */
    private int index;

    private AdapterNavigation.OnNavigationItemClick onNavigationItemClick;

    public interface OnNavigationItemClick {
        void navclick(int position);
    }

    public void setOnNavigationItemClick(AdapterNavigation.OnNavigationItemClick onNavclick) {
        this.onNavigationItemClick = onNavclick;
    }
    public AdapterNavigation(Context context, ArrayList<Navigation> navs) {
        this.context = context;
        list = navs;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linearLayout_main_adapter)
        LinearLayout linearLayout;
        @BindView(R.id.image_nav_icon)
        ImageView iconNavigation;
        @BindView(R.id.text_nav_title)
        TextView textNavigation;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public AdapterNavigation.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new AdapterNavigation.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterNavigation.ViewHolder holder, final int position) {
        final Navigation navItem = list.get(position);
        Picasso.get().load(navItem.getIconRes()).into(holder.iconNavigation);
        holder.textNavigation.setText(navItem.getName());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is updated before the listener runs. notifyDataSetChanged then rebinds
                // every row, which removes the old highlight and applies the new one.
                index = position;
                if (onNavigationItemClick != null) {
                    onNavigationItemClick.navclick(position);
                }
                notifyDataSetChanged();
            }
        });
        // Both branches set all three colors because holders are reused. The highlighted row gets
        // an accent background with white text and icon tint; every other row gets a white
        // background, black text and an accent icon.
        if(index==position) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.textNavigation.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.iconNavigation.setColorFilter(context.getResources().getColor(R.color.colorWhite));
        }
        else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.textNavigation.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.iconNavigation.setColorFilter(context.getResources().getColor(R.color.colorAccent));
        }
    }

    public void setSelected(int pos) {
        // A position outside the list, such as -1, leaves no row highlighted, since no bound
        // position can equal it.
        index = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
