package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's conversation with the administrator, oldest first. status is "ok" when the list is
 * valid.
 */
public class Messages {
    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("messages")
    @Expose
    public List<Message> messages = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
