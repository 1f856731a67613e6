/*
 * Connects an AdapterMessages.ViewHolder to the five views of one message row and detaches them
 * again. The constructor assigns every holder field from the row by id, checking each view's
 * class, and unbind sets them back to null. The fields are valid only between those calls.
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

public class AdapterMessages$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMessages.ViewHolder target;

  @UiThread
  public AdapterMessages$ViewHolder_ViewBinding(AdapterMessages.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when an id is absent from the row or
    // names a view of another class, so a layout mismatch shows up as soon as the row is bound.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lyt_parent, "field 'linearLayout'", LinearLayout.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'imageUser'", ImageView.class);
    target.nameUser = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameUser'", TextView.class);
    target.dateMessage = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'dateMessage'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.edt_comment_message, "field 'textMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMessages.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.imageUser = null;
    target.nameUser = null;
    target.dateMessage = null;
    target.textMessage = null;
  }
}
