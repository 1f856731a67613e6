/*
 * Connects an AdapterNavigation.ViewHolder to the icon, title and container views of one
 * navigation row and releases them. The constructor looks up each view by id with a class check,
 * and unbind sets the same three fields to null. The holder's views may be used only in between.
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

public class AdapterNavigation$ViewHolder_ViewBinding implements Unbinder {
  private AdapterNavigation.ViewHolder target;

  @UiThread
  public AdapterNavigation$ViewHolder_ViewBinding(AdapterNavigation.ViewHolder target, View source) {
    this.target = target;

    target.iconNavigation = Utils.findRequiredViewAsType(source, R.id.image_nav_icon, "field 'iconNavigation'", ImageView.class);
    target.textNavigation = Utils.findRequiredViewAsType(source, R.id.text_nav_title, "field 'textNavigation'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_adapter, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterNavigation.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind finds null and throws instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconNavigation = null;
    target.textNavigation = null;
    target.linearLayout = null;
  }
}
