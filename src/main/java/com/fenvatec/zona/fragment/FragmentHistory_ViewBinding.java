/*
 * Connects FragmentHistory's recyclerView and noItem fields to views of the inflated layout and
 * nulls them again in unbind(). A missing id makes the constructor throw, and unbind() throws if
 * called twice.
 */
package com.fenvatec.zona.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class FragmentHistory_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which is how a repeated call is detected.
   */
  private FragmentHistory target;

  @UiThread
  public FragmentHistory_ViewBinding(FragmentHistory target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noItem = Utils.findRequiredView(source, R.id.noItem, "field 'noItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noItem = null;
  }
}
