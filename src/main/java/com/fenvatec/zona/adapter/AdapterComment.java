/*
 * Binds each Comment to a row: the author's name, an avatar from the upload folder when an image
 * is named, the posting time as a relative phrase from PrettyTime, and the text. Taps on the row's
 * root layout go to an optional listener together with the comment, its position and the adapter's
 * context. The list is held by reference and never changed here.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Comment;
import com.fenvatec.zona.tools.Tools;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Shows a film's comments with author name, avatar, relative time and text.
 */
public class AdapterComment extends RecyclerView.Adapter<AdapterComment.ViewHolder> {
    private Context context;
    private List<Comment> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, Comment obj, int position, Context context);
    }

    public void setOnItemClickListener(final AdapterComment.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public AdapterComment(Context context, List<Comment> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lyt_parent)
        LinearLayout linearLayout;
        @BindView(R.id.user_image)
        ImageView imageUser;
        @BindView(R.id.user_name)
        TextView nameUser;
        @BindView(R.id.comment_date)
        TextView dateComment;
        @BindView(R.id.edt_comment_message)
        TextView textComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Comment comment = list.get(position);
        holder.nameUser.setText(comment.getName());
        // Spaces in the file name become %20 so the path forms a usable URL; other characters are
        // passed unchanged.
        if (comment.getImage() != null) {
            Glide.with(context)
                    .load("https://media-host.example/admin//upload/avatar/" + comment.getImage().replace(" ", "%20"))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_people).error(R.drawable.ic_people))
                    .into(holder.imageUser);
        }
        // A new PrettyTime per bind measures against the current time, so a phrase such as "5
        // minutes ago" is fixed when the row binds and does not update while it stays on screen.
        PrettyTime prettyTime = new PrettyTime();
        // new Date takes the value from Tools.timeStringtoMilis as milliseconds since the epoch.
        holder.dateComment.setText(prettyTime.format(new Date(Tools.timeStringtoMilis(comment.getDate_time()))));
        holder.textComment.setText(comment.getContent());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // position is the one captured at bind time, so it can differ from the current
                    // adapter position if rows move without a rebind.
                    onItemClickListener.onItemClick(view, comment, position, context);
                }
            }
        });
    }

    @NonNull
    @Override
    public AdapterComment.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_comments, viewGroup, false);
        return new AdapterComment.ViewHolder(view);
    }
}
