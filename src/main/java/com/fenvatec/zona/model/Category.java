/*
 * Gson-mapped category holding a name and an image reference under their JSON keys; only the name
 * has a setter, and the image is read through its getter.
 */
package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
    @SerializedName("category_name")
    @Expose
    public String category_name;
    @SerializedName("category_image")
    @Expose
    public String category_image;

    public String getCategory_image() {
        return category_image;
    }

    /**
     * Lets code rename a category after Gson has built it.
     */
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }
}
