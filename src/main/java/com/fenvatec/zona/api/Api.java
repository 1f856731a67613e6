/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, where each method maps to one
 * request and returns a Call for its reply type. Reads use GET and place values in the URL path or
 * query string. Writes for comments, messages and favorites use POST with form-encoded fields. The
 * api/ read endpoints and the app list send the CACHE and AGENT headers, while movie, series, TV
 * and search endpoints send REQUESTED_WITH and ACCEPT; the POST methods add no extra headers.
 */
package com.fenvatec.zona.api;

import com.fenvatec.zona.callback.AppsPlusCall;
import com.fenvatec.zona.callback.CatList;
import com.fenvatec.zona.callback.Comments;
import com.fenvatec.zona.callback.Messages;
import com.fenvatec.zona.callback.SettingsCall;
import com.fenvatec.zona.callback.TvChannels;
import com.fenvatec.zona.callback.VideoList;
import com.fenvatec.zona.model.Seasons;
import com.fenvatec.zona.model.Serial;
import com.fenvatec.zona.model.Settings;
import com.fenvatec.zona.model.Value;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation of this interface at runtime, and no request is sent until the
 * returned Call is executed or enqueued.
 */
public interface Api {

//<editor-fold desc="Comments">
    @GET("api/get_comments")
    @Headers({CACHE, AGENT})
    Call<Comments> getComments(@Query("id") int imdb);

    /**
     * Fetches one comment by its string comment_id; getComments instead sends an int as the id
     * query, and both parse into Comments.
     */
    @GET("api/get_comment")
    @Headers({CACHE, AGENT})
    Call<Comments> getComment(@Query("comment_id") String comment_id);


    @FormUrlEncoded
    @POST("api/update_comment")
    Call<Value> updateComment(
            @Field("comment_id") String comment_id,
            @Field("date_time") String date_time,
            @Field("content") String content
    );


    /**
     * The int nid and the other fields are all written into the form body as text.
     */
    @FormUrlEncoded
    @POST("api/post_comment")
    Call<Value> sendComment(
            @Field("nid") int nid,
            @Field("user_id") String user_id,
            @Field("content") String content,
            @Field("date_time") String date_time,
            @Field("name_rus") String name_rus
    );

    /**
     * Only the comment_id identifies what to delete; the outcome comes back as a Value.
     */
    @FormUrlEncoded
    @POST("api/delete_comment")
    Call<Value> deleteComment(
            @Field("comment_id") String comment_id
    );
//</editor-fold desc="Comments">

//<editor-fold desc="Messages">
    @GET("api/get_messages_new")
    @Headers({CACHE, AGENT})
    Call<Messages> getMessages(@Query("user_id") String user_id);

    /**
     * Follows the same shape as updateComment, keyed by message_id instead of comment_id.
     */
    @FormUrlEncoded
    @POST("api/update_message_new")
    Call<Value> updateMessage(
            @Field("message_id") String message_id,
            @Field("date_time") String date_time,
            @Field("message") String message
    );

    /**
     * Sends a new message for user_id, with a date_time string from the caller.
     */
    @FormUrlEncoded
    @POST("api/post_message_new")
    Call<Value> sendMessage(
            @Field("user_id") String user_id,
            @Field("message") String message,
            @Field("date_time") String date_time
    );

    /**
     * Deletes by message_id alone and returns a Value.
     */
    @FormUrlEncoded
    @POST("api/delete_message_new")
    Call<Value> deleteMessage(
            @Field("message_id") String message_id
    );

//</editor-fold desc="Messages">

//<editor-fold desc="Movies">
    @GET("video/{mobilinkid}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<Serial> getLinkMp4(@Path("mobilinkid") String urlid);

    /**
     * Details come back as the same Serial type used for video links and series info.
     */
    @GET("movies/{nameid}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<Serial> getLoadFilmInfo(@Path("nameid") String nameid);

    /**
     * page selects the page of results, and v is passed through as a query value.
     */
    @GET("movies")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getLoadFilms(
            @Query("page") int page,
            @Query("v") String v
    );

    @GET("movies/filter/{genre}/{year}/{geo}/{rating}/{sort}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getLoadSearchFilms(
            @Path("genre") String genre,
            @Path("year") String year,
            @Path("geo") String geo,
            @Path("rating") String rating,
            @Path("sort") String sort,
            @Query("page") int page
    );

    /**
     * Filters by genre only, for example movies/filter/a?page=1.
     */
    @GET("movies/filter/{genre}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getCategoryListFilms(
            @Path("genre") String genre,
            @Query("page") int page
    );
//</editor-fold desc="Movies">

//<editor-fold desc="Serials">
    @GET("tvseries/{nameid}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<Serial> getLoadSerialInfo(
            @Path("nameid") String nameId
    );

    /**
     * The int season number is written into the path as text, so nameId "x" with season 2 requests
     * tvseries/x/season/2.
     */
    @GET("tvseries/{nameid}/season/{seasonnumber}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<Seasons> getLoadSeasonInfo(
            @Path("nameid") String nameId,
            @Path("seasonnumber") int seasonNumber
    );


    /**
     * Paged list of series, shaped like getLoadFilms.
     */
    @GET("tvseries")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getLoadSerial(
            @Query("page") int page,
            @Query("v") String v
    );

    /**
     * Series version of getLoadSearchFilms, with the same five required path segments.
     */
    @GET("tvseries/filter/{genre}/{year}/{geo}/{rating}/{sort}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getLoadSearchSerials(
            @Path("genre") String genre,
            @Path("year") String year,
            @Path("geo") String geo,
            @Path("rating") String rating,
            @Path("sort") String sort,
            @Query("page") int page
    );

    /**
     * Series version of getCategoryListFilms.
     */
    @GET("tvseries/filter/{genre}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getCategoryListSerial(
            @Path("genre") String genre,
            @Query("page") int page
    );
//</editor-fold desc="Serials">

//<editor-fold desc="TV Channels">

    @GET("tv_vse.json")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<TvChannels> getTvChannel();
//</editor-fold desc="TV Channels">

//<editor-fold desc="Favorites">
    @FormUrlEncoded
    @POST("api/add_favorite_tv")
    Call<Value> addFavoriteTv(
            @Field("user_id") String user_id,
            @Field("id") int id,
            @Field("genre") String genre,
            @Field("title") String title,
            @Field("image") String image,
            @Field("channel_id") String channel_id,
            @Field("meridian") int timeZone,
            @Field("url") String url,
            @Field("description") String description
    );

    /**
     * Asks whether the channel id is in this user's TV favorites.
     */
    @FormUrlEncoded
    @POST("api/check_favorite_tv")
    Call<Value> checkFavoriteTv(
            @Field("user_id") String user_id,
            @Field("id") int id
    );

    /**
     * Retrofit writes the boolean serial into the form as "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/add_favorite")
    Call<Value> addFavorite(
            @Field("user_id") String user_id,
            @Field("name_id") String name_id,
            @Field("cover") String cover,
            @Field("year") String year,

            @Field("name_rus") String name_rus,
            @Field("id") int id,
            @Field("mobi_link_id") String mobi_link_id,

            @Field("serial") boolean serial
    );

    /**
     * Asks whether the film or series id is in this user's favorites.
     */
    @FormUrlEncoded
    @POST("api/check_favorite")
    Call<Value> checkFavorite(
            @Field("user_id") String user_id,
            @Field("id") int id
    );

    /**
     * Removes a TV favorite by user_id and channel id.
     */
    @FormUrlEncoded
    @POST("api/del_favorite_tv")
    Call<Value> delFavoriteTv(
            @Field("user_id") String user_id,
            @Field("id") int id
    );

    /**
     * Removes a film or series favorite by user_id and id.
     */
    @FormUrlEncoded
    @POST("api/del_favorite")
    Call<Value> delFavorite(
            @Field("user_id") String user_id,
            @Field("id") int id
    );

    /**
     * The trailing slash is part of the path, so user_id is added after it as ?user_id=.
     */
    @GET("api/get_favorites_tv/")
    @Headers({CACHE, AGENT})
    Call<TvChannels> getFavoritesTv(@Query("user_id") String user_id);

    /**
     * Film and series favorites come back as a VideoList, not as TvChannels.
     */
    @GET("api/get_favorites_films/")
    @Headers({CACHE, AGENT})
    Call<VideoList> getFavorites(@Query("user_id") String user_id);
//</editor-fold desc="Favorites">

//<editor-fold desc="Main Page">

    @GET("api/get_privacy_policy")
    @Headers({CACHE, AGENT})
    Call<Settings> getPrivacyPolicy();

    @GET("api/get_settings_app?api_key=YOUR_API_KEY")
    @Headers({CACHE, AGENT})
    Call<SettingsCall> getSettingsApp();

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * of the base URL, unlike the other relative paths.
     */
    @GET("/json/apps_zona_new.json")
    @Headers({CACHE, AGENT})
    Call<AppsPlusCall> getOtherApps();

    /**
     * Carries a fixed api_key query in its path, like getSettingsApp.
     */
    @GET("api/get_category_index/?api_key=YOUR_API_KEY")
    @Headers({CACHE, AGENT})
    Call<CatList> getAllCategories();

    @GET("search/{searchword}")
    @Headers({REQUESTED_WITH, ACCEPT})
    Call<VideoList> getMainSearch(
            @Path("searchword") String searchword,
            @Query("page") int page
    );
//</editor-fold desc="Main Page">

    String REQUESTED_WITH = "X-Requested-With: XMLHttpRequest";
    /**
     * REQUESTED_WITH and ACCEPT go together on every movie, series, TV and search request, asking
     * for a JSON reply the way an XHR request would.
     */
    String ACCEPT = "Accept: application/json, text/javascript";
    /**
     * AGENT and CACHE go together on the api/ read endpoints and on the app list.
     */
    String AGENT = "Data-Agent: Android News App";
    /**
     * max-age=0 asks any cache to revalidate with the server before it reuses a stored reply.
     */
    String CACHE = "Cache-Control: max-age=0";
}
