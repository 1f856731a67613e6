package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.Tv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV channel list (tv_vse.json) or a user's favourite channels, in genre order.
 */
public class TvChannels {
    @SerializedName("channels")
    @Expose
    public List<Tv> itemsTv = new ArrayList<>();

    public List<Tv> getItemsTv() {
        return itemsTv;
    }
}
