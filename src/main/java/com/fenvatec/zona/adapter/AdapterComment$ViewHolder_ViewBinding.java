/*
 * Assigns the five view fields of an AdapterComment.ViewHolder from the row view and nulls them on
 * unbind. Every lookup is required and typed, so a layout without one of these ids, or with a
 * different view class at one of them, fails when the holder is built. unbind works once and
 * throws if called again.
 */
package com.fenvatec.zona.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class AdapterComment$ViewHolder_ViewBinding implements Unbinder {
  private AdapterComment.ViewHolder target;

  @UiThread
  public AdapterComment$ViewHolder_ViewBinding(AdapterComment.ViewHolder target, View source) {
    this.target = target;

    // The row's root layout, lyt_parent, is the click target that AdapterComment uses.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lyt_parent, "field 'linearLayout'", LinearLayout.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'imageUser'", ImageView.class);
    target.nameUser = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameUser'", TextView.class);
    target.dateComment = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'dateComment'", TextView.class);
    // The comment text goes into the view with id edt_comment_message, bound as a TextView.
    target.textComment = Utils.findRequiredViewAsType(source, R.id.edt_comment_message, "field 'textComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterComment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.imageUser = null;
    target.nameUser = null;
    target.dateComment = null;
    target.textComment = null;
  }
}
