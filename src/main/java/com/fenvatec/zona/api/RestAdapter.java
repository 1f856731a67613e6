package com.fenvatec.zona.api;

import com.fenvatec.zona.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the content server (Constants.urlTwo).
 */
public class RestAdapter {

    public static Api createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.urlTwo)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }
}
