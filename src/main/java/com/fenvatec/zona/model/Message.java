package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of a user's conversation with the administrator. role is "user" or "admin"; image
 * is an avatar file name under upload/avatar/; date_time is "yyyy-MM-dd HH:mm:ss".
 */
public class Message implements Serializable {
    @SerializedName("message_id")
    @Expose
    public String message_id;
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("date_time")
    @Expose
    public String date_time;
    @SerializedName("message")
    @Expose
    public String message_text;

    public String getMessage_id() {
        return message_id;
    }

    public String getRole() {
        return role;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMessage_text() {
        return message_text;
    }
}
