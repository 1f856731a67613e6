/*
 * Fills the two view fields of an AdapterActors.ViewHolder from its row view and clears them on
 * unbind. A missing id or a wrong view class fails at bind time, and a second unbind throws.
 */
package com.fenvatec.zona.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class AdapterActors$ViewHolder_ViewBinding implements Unbinder {
  private AdapterActors.ViewHolder target;

  /**
   * source is the row view that the holder's constructor passes to ButterKnife.bind.
   */
  @UiThread
  public AdapterActors$ViewHolder_ViewBinding(AdapterActors.ViewHolder target, View source) {
    this.target = target;

    target.imageActor = Utils.findRequiredViewAsType(source, R.id.imageActor, "field 'imageActor'", ImageView.class);
    target.nameActor = Utils.findRequiredViewAsType(source, R.id.nameActor, "field 'nameActor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterActors.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageActor = null;
    target.nameActor = null;
  }
}
