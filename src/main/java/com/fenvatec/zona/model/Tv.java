package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A TV channel. The JSON keys are the form names Api.addFavoriteTv sends, so a channel read from
 * the channel list or from the favourites list has the same shape.
 */
public class Tv implements Serializable {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("genre")
    @Expose
    public String genre;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String imageTv;
    /**
     * The programme site's channel key (the "chanel" parameter of the programme page).
     */
    @SerializedName("channel_id")
    @Expose
    public String channelTv;
    /**
     * Time zone shift of the programme, sent as the "meridian" parameter.
     */
    @SerializedName("meridian")
    @Expose
    public int meridianTv;
    /**
     * The channel's page, whose element "vkl" holds the player frame.
     */
    @SerializedName("url")
    @Expose
    public String urlTv;
    @SerializedName("description")
    @Expose
    public String description;

    public int getId() {
        return id;
    }

    public String getGenre() {
        return genre;
    }

    public String getTitle() {
        return title;
    }

    public String getImageTv() {
        return imageTv;
    }

    public String getChannelTv() {
        return channelTv;
    }

    public int getMeridianTv() {
        return meridianTv;
    }

    public String getUrlTv() {
        return urlTv;
    }

    public String getDescription() {
        return description;
    }
}
