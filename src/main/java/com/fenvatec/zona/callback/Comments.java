package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A film's comments with their count. status is "ok" when the list is valid.
 */
public class Comments {
    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("count")
    @Expose
    public int count;
    @SerializedName("comments")
    @Expose
    public List<Comment> comments = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
