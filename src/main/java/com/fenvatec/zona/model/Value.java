package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the backend's POST calls (comments, messages, favourites): "1" when the call did
 * what it asked, "0" otherwise. For check_favorite / check_favorite_tv "1" means "in favourites".
 */
public class Value {
    @SerializedName("value")
    @Expose
    public String value;

    public String getValue() {
        return value;
    }
}
