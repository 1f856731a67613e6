package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.Category;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The genres screen's categories. status is "ok" when the list is valid.
 */
public class CatList {
    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("categories")
    @Expose
    public List<Category> categories = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
