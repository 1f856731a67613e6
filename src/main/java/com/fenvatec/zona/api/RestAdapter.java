/*
 * Builds a new Retrofit instance on each createAPI call, with Gson converting JSON bodies, and
 * returns an Api implementation whose relative paths resolve against Constants.contentUrl.
 */
package com.fenvatec.zona.api;

import com.fenvatec.zona.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the content server (Constants.contentUrl).
 */
public class RestAdapter {

    public static Api createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.contentUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }
}
