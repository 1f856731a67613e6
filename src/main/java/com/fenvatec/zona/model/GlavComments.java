/*
 * Groups Comment objects under a title string so an expandable RecyclerView adapter can show them
 * as one collapsible section.
 */
package com.fenvatec.zona.model;

import android.annotation.SuppressLint;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

@SuppressLint("ParcelCreator")
public class GlavComments extends ExpandableGroup<Comment> {
    public GlavComments(String title, List<Comment> items) {
        super(title, items);
    }
}
