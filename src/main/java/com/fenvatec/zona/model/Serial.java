/*
 * Maps the detail record of a film or serial from JSON with Gson: titles, stream links,
 * description, ratings, genres, countries, backdrop, runtime, cast, trailer and season count.
 * Nested JSON objects and arrays map to the inner classes declared here, which are mostly
 * one-field holders with getters.
 */
package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Serial {
    @SerializedName("name_original")
    @Expose
    public String nameOriginal;
    /**
     * Taken from the url key, while linkMp4Lq comes from lqUrl; the two links are independent, and
     * either is null when its key is absent.
     */
    @SerializedName("url")
    @Expose
    public String linkMp4Hd;
    @SerializedName("lqUrl")
    @Expose
    public String linkMp4Lq;
    @SerializedName("description")
    @Expose
    public String description;

    public Backdrops getBackdrops() {
        return backdrops;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getNameOriginal() {
        return nameOriginal;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkMp4Hd() {
        return linkMp4Hd;
    }

    public String getLinkMp4Lq() {
        return linkMp4Lq;
    }

    public Persons getPersons() {
        return persons;
    }

    public Runtime getRuntime() {
        return runtime;
    }

    @SerializedName("ratings")
    @Expose
    public Ratings ratings;
    /**
     * Explicit null is the default anyway; without a genres key the getter returns null, not an
     * empty list.
     */
    @SerializedName("genres")
    @Expose
    public List<Genre> genres = null;

    /**
     * Mapped from the countries array; the field and its getter have singular names but hold the
     * whole list.
     */
    @SerializedName("countries")
    @Expose
    public List<Country> country;

    /**
     * Backdrops keeps only the image_1280 entry of the backdrops object.
     */
    @SerializedName("backdrops")
    @Expose
    public Backdrops backdrops;

    /**
     * Runtime exposes the convert value of the runtime object as a string, exactly as received.
     */
    @SerializedName("runtime")
    @Expose
    public Runtime runtime;

    /**
     * Genre and Country each map a name key, and their setters let code relabel an entry after
     * parsing.
     */
    public class Genre implements Serializable {
        @SerializedName("name")
        @Expose
        public String nameGenre;

        public String getName() {
            return nameGenre;
        }

        public void setName(String name) {
            this.nameGenre = name;
        }
    }

    public class Country implements Serializable {
        @SerializedName("name")
        @Expose
        public String countryName;

        public String getCountry() {
            return countryName;
        }

        public void setCountry(String name) {
            this.countryName = name;
        }
    }

    /**
     * Persons wraps the actors array; each Actors entry carries a name and a cover image
     * reference.
     */
    @SerializedName("persons")
    @Expose
    public Persons persons;

    public class Actors implements Serializable {

        @SerializedName("name")
        @Expose
        public String name;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @SerializedName("cover")
        @Expose
        public String cover;
    }

    public class Persons implements Serializable {
        @SerializedName("actors")
        @Expose
        public List<Actors> actors;

        public List<Actors> getActors() {
            return actors;
        }
    }

    public class Backdrops implements Serializable {
        @SerializedName("image_1280")
        @Expose
        public String screen;

        public String getscreen() {
            return screen;
        }

        public void setscreen(String name) {
            this.screen = name;

        }
    }

    public class Runtime implements Serializable {
        @SerializedName("convert")
        @Expose
        public String convert;

        public String getConvert() {
            return convert;
        }

        public void setConvert(String name) {
            this.convert = name;
        }
    }

    public class Ratings implements Serializable {
        /**
         * Boxed Double, so a missing score stays null, and callers that unbox it without a check
         * get a NullPointerException.
         */
        @SerializedName("rating")
        @Expose
        public Double rating;

        public Double getRating() {
            return rating;
        }

        public Double getRatingKinopoisk() {
            return ratingKinopoisk;
        }

        @SerializedName("rating_kinopoisk")
        @Expose
        public Double ratingKinopoisk;

        @SerializedName("rating_imdb")
        @Expose
        public Double ratingImdb;


        public Double getRatingImdb() {
            return ratingImdb;
        }
    }

    /**
     * Primitive int, so it is 0 when seasons_count is absent.
     */
    @SerializedName("seasons_count")
    @Expose
    public int seasonsCount;


    /**
     * Trailer has its own url key inside the trailer object, separate from the top-level url
     * mapped to linkMp4Hd.
     */
    @SerializedName("trailer")
    @Expose
    public Trailer trailer;


    public class Trailer implements Serializable {
        @SerializedName("url")
        @Expose
        public String urlTrailer;

        public String getUrlTrailer() {
            return urlTrailer;
        }
    }

    public Trailer getTrailer() {
        return trailer;
    }

    public List<Country> getCountry() {
        return country;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public int getSeasonsCount() {
        return seasonsCount;
    }
}
