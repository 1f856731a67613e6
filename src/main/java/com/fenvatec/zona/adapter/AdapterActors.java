/*
 * Binds each list element, cast to Serial.Actors, to a row showing the actor's name and a
 * Glide-loaded cover image. The adapter keeps the caller's list by reference and never changes it,
 * so the caller must notify the adapter after editing the list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatec.zona.R;
import com.fenvatec.zona.model.Serial;

import java.util.List;

/**
 * Row of actors: photo and name of each Serial.Actors in the list.
 */
public class AdapterActors extends RecyclerView.Adapter<AdapterActors.ViewHolder> {
    private Context context;
    /**
     * Typed as Object, but every element must be a Serial.Actors, or onBindViewHolder throws
     * ClassCastException.
     */
    private List<Object> list;

    public AdapterActors(Context context, List<Object> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageActor)
        ImageView imageActor;
        @BindView(R.id.nameActor)
        TextView nameActor;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills imageActor and nameActor through AdapterActors$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Serial.Actors actor = (Serial.Actors) list.get(position);
        holder.nameActor.setText(actor.getName());
        // The person icon shows while the cover loads and stays if loading fails.
        Glide.with(context)
                .load(actor.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_people)
                        .error(R.drawable.ic_people))
                .into(holder.imageActor);
    }

    @NonNull
    @Override
    public AdapterActors.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With attachToRoot false, the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_actors, viewGroup, false);
        return new AdapterActors.ViewHolder(view);
    }
}
