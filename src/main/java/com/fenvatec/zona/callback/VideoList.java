/*
 * Gson target for one page of films: "items" fills itemsVideo, and "pagination.total_pages" fills
 * CountPages.countPages. Both fields start non-null, so a response missing either key gives an
 * empty list or a page count of 0.
 */
package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.Film;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of films or serials (listings, filters, genres, search, favourites).
 */
public class VideoList {
    @SerializedName("items")
    @Expose
    public List<Film> itemsVideo = new ArrayList<>();

    @SerializedName("pagination")
    @Expose
    public CountPages countPages = new CountPages();

    public List<Film> getItemsVideo() {
        return itemsVideo;
    }

    public static class CountPages {
        @SerializedName("total_pages")
        @Expose
        public int countPages;

        public int getCountPages() {
            return countPages;
        }
    }
}
