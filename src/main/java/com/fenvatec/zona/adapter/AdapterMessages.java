/*
 * Lists messages in a RecyclerView, showing the author name, avatar, relative time and text on
 * each row. Binding picks the name and avatar from the message's role and loads avatars with
 * Picasso. A tap on a row goes to the listener given to setOnItemClickListener, together with the
 * message, its position and the adapter's Context. resetListData empties the list in place and
 * setListData swaps it for another; both are followed by a full refresh.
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
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.model.Message;
import com.fenvatec.zona.tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class AdapterMessages extends RecyclerView.Adapter<AdapterMessages.ViewHolder> {
    private Context context;
    private List<Message> list;
    MyApplication myApplication;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, Message obj, int position, Context context);
    }

    public void setOnItemClickListener(final AdapterMessages.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public AdapterMessages(Context context, List<Message> list) {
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
        TextView dateMessage;
        @BindView(R.id.edt_comment_message)
        TextView textMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Message message = list.get(position);
        // The role decides the label: "user" gets the name plus the localized "you" suffix, and
        // "admin" gets a fixed label. Any other role sets neither the name nor the avatar, so
        // those views keep whatever the recycled row showed last.
        if (message.getRole().equals("user")) {
            holder.nameUser.setText(  message.getName() + " (" + context.getResources().getString(R.string.txt_you) + ")");
            if (message.getImage() != null) {
                // Spaces in the stored file name become %20, so "my photo.jpg" is requested as
                // "my%20photo.jpg". The image is resized to 200 by 200 and center-cropped, with
                // the people icon shown while it loads.
                Picasso.get().load("https://media-host.example/admin//upload/avatar/" + message.getImage().replace(" ", "%20")).resize(200, 200).centerCrop().placeholder(R.drawable.ic_people).into(holder.imageUser);
            } else {
                // A recycled row may still show, or still be loading, another message's avatar.
                Picasso.get().cancelRequest(holder.imageUser);
                holder.imageUser.setImageResource(R.drawable.ic_people);
            }
        } else if (message.getRole().equals("admin")) {
            holder.nameUser.setText("Administrator");
            if (message.getImage() != null) {
                // For admins, a non-null image value only turns the avatar on; the same fixed
                // admin picture is loaded whatever the value contains.
                Picasso.get().load("https://media-host.example/admin//upload/avatar/admin.jpg").resize(200, 200).centerCrop().placeholder(R.drawable.ic_people).into(holder.imageUser);
            } else {
                Picasso.get().cancelRequest(holder.imageUser);
                holder.imageUser.setImageResource(R.drawable.ic_people);
            }
        }

        // Tools.timeStringtoMilis turns the stored date string into milliseconds, and PrettyTime
        // renders that time as a phrase relative to now.
        PrettyTime prettyTime = new PrettyTime();
        long messageDate = Tools.timeStringtoMilis(message.getDate_time());
        holder.dateMessage.setText(prettyTime.format(new Date(messageDate)));
        holder.textMessage.setText(message.getMessage_text());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, message, position, context);
                }
            }
        });
    }

    @NonNull
    @Override
    public AdapterMessages.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        myApplication = MyApplication.getInstance();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_comments, viewGroup, false);
        return new AdapterMessages.ViewHolder(view);
    }

    public void resetListData() {
        // Clears the list object the constructor received rather than a copy, so the caller's list
        // is emptied too.
        list.clear();
        notifyDataSetChanged();
    }

    public void setListData(List<Message> listData) {
        // Keeps the given list by reference, so later changes to it show only after another notify
        // call.
        this.list = listData;
        notifyDataSetChanged();
    }
}
