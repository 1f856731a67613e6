/*
 * Connects an AdapterRelatedFilms.FilmsViewHolder to the title, poster and clickable container
 * views of one related-video row and releases them. The constructor sets each holder field by id
 * with a class check, and unbind sets them back to null.
 */
package com.fenvatec.zona.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class AdapterRelatedFilms$FilmsViewHolder_ViewBinding implements Unbinder {
  private AdapterRelatedFilms.FilmsViewHolder target;

  @UiThread
  public AdapterRelatedFilms$FilmsViewHolder_ViewBinding(
      AdapterRelatedFilms.FilmsViewHolder target, View source) {
    this.target = target;

    target.nameVideo = Utils.findRequiredViewAsType(source, R.id.nameVideo, "field 'nameVideo'", TextView.class);
    target.imageVideo = Utils.findRequiredViewAsType(source, R.id.imageVideo, "field 'imageVideo'", ImageView.class);
    // The container is a RelativeLayout found under the thumb id. If that view is missing or has
    // another class, construction throws and names the field.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterRelatedFilms.FilmsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameVideo = null;
    target.imageVideo = null;
    target.relativeLayout = null;
  }
}
