/*
 * Maps one season of a serial from JSON: its number, a map of images keyed by integer, and an
 * Episodes wrapper whose items list holds the EpisodesList entries. Each episode carries its own
 * link id, title, season and episode numbers, and a key.
 */
package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Seasons implements Serializable {

    @SerializedName("season_number")
    @Expose
    public int seasonNumber;

    /**
     * JSON object keys are strings; Gson converts them to Integer keys for this map.
     */
    @SerializedName("images")
    @Expose
    public HashMap<Integer, String> imagesHashMap;

    @SerializedName("episodes")
    @Expose
    public Episodes episodes;

    public Episodes getEpisodes() {
        return episodes;
    }

    public HashMap<Integer, String> getImagesHashMap() {
        return imagesHashMap;
    }


    public int getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Wrapper only: in the JSON, the episode list sits under items, one level below episodes.
     */
    public class Episodes implements Serializable {
        @SerializedName("items")
        @Expose
        List<EpisodesList> episodesLists;

        public List<EpisodesList> getEpisodesLists() {
            return episodesLists;
        }
    }


    public class EpisodesList implements Serializable {
        @SerializedName("mobi_link_id")
        @Expose
        public String mobilinkEpisode;
        @SerializedName("title")
        @Expose
        public String titleEpisode;
        /**
         * Repeats the season number on each episode, so an episode still carries it when handled
         * apart from its Seasons.
         */
        @SerializedName("season")
        @Expose
        public int seasonNumber;
        @SerializedName("episode")
        @Expose
        public int episodeNumber;
        @SerializedName("episode_key")
        @Expose
        public String episodeKey;

        public String getEpisodeKey() {
            return episodeKey;
        }

        public String getMobilinkEpisode() {
            return mobilinkEpisode;
        }

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public String getTitleEpisode() {
            return titleEpisode;
        }

        public int getepisodeNumber() {
            return episodeNumber;
        }
    }


}
