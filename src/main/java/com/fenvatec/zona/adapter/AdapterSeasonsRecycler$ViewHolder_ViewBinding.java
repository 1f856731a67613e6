/*
 * Binds the nameItem field of an AdapterSeasonsRecycler.ViewHolder to the TextView with id
 * nameItem in the row, and throws at construction if that view is absent or has another type.
 * unbind clears the field and drops the holder, and a second unbind throws IllegalStateException.
 */
package com.fenvatec.zona.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class AdapterSeasonsRecycler$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSeasonsRecycler.ViewHolder target;

  @UiThread
  public AdapterSeasonsRecycler$ViewHolder_ViewBinding(AdapterSeasonsRecycler.ViewHolder target, View source) {
    this.target = target;

    target.nameItem = Utils.findRequiredViewAsType(source, R.id.nameItem, "field 'nameItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSeasonsRecycler.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameItem = null;
  }
}
