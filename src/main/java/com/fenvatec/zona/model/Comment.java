/*
 * Carries one comment read from the backend's JSON and passed between components as a Parcelable.
 * Gson fills the public fields directly by the keys of @SerializedName; the getters only read
 * them. The Parcel constructor reads the six strings in the same order that writeToParcel writes
 * them, and CREATOR is how Android rebuilds a Comment, or an array of them, from a Parcel.
 */
package com.fenvatec.zona.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a film. Parcelable because GlavComments groups comments in an ExpandableGroup,
 * which takes Parcelable items. image is an avatar file name under upload/avatar/; date_time is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class Comment implements Parcelable {
    @SerializedName("comment_id")
    @Expose
    public String commentId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("date_time")
    @Expose
    public String date_time;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getDate_time() {
        return date_time;
    }

    /**
     * Gson uses this no-argument constructor when it builds a Comment from JSON.
     */
    public Comment() {
    }

    /**
     * Reads back in exactly the write order; a field added to one method but not the other shifts
     * every later value by one.
     */
    protected Comment(Parcel in) {
        commentId = in.readString();
        userId = in.readString();
        name = in.readString();
        image = in.readString();
        content = in.readString();
        date_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(content);
        dest.writeString(date_time);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by its exact name; without it a Comment cannot be read back from
     * a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
