/*
 * Holds one entry of a JSON list of apps: a name, a description, an icon reference, a link and a
 * show flag. Gson fills it through the annotated keys, or code builds it with the constructor, and
 * it is Serializable so a whole entry can be passed as one object.
 */
package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppsPlus implements Serializable {
    @SerializedName("nameapp")
    @Expose
    public String nameapp;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("iconapp")
    @Expose
    public String iconapp;
    @SerializedName("linkapp")
    @Expose
    public String linkapp;
    /**
     * Primitive boolean, so a record without a show key reads as false.
     */
    @SerializedName("show")
    @Expose
    public boolean show;

    public String getDescription() {
        return description;
    }

    public String getIconapp() {
        return iconapp;
    }

    public String getLinkapp() {
        return linkapp;
    }

    public String getNameapp() {
        return nameapp;
    }

    public boolean getShow() {
        return show;
    }

    public AppsPlus(String nameapp, String description, String iconapp, String linkapp, boolean show){
        this.nameapp = nameapp;
        this.description = description;
        this.iconapp = iconapp;
        this.linkapp = linkapp;
        this.show = show;
    }
}
