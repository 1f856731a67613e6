/*
 * Connects an AdapterMenuFilter.ViewHolder to the views of one inflated row and detaches them
 * again. The constructor fills the holder's three view fields from the row, and unbind sets them
 * back to null, so the holder may use them only between these two calls.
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

public class AdapterMenuFilter$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMenuFilter.ViewHolder target;

  @UiThread
  public AdapterMenuFilter$ViewHolder_ViewBinding(AdapterMenuFilter.ViewHolder target,
      View source) {
    this.target = target;

    // The title field is looked up under the seasonNumber id. findRequiredViewAsType fails, naming
    // the quoted field, if the row lacks that view or the view has another class.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.seasonNumber, "field 'textViewTitle'", TextView.class);
    target.linerFilter = Utils.findRequiredViewAsType(source, R.id.linerFilter, "field 'linerFilter'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iconGal, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMenuFilter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.linerFilter = null;
    target.icon = null;
  }
}
