/*
 * Connects FragmentFavoritTv's annotated fields to the views of its inflated layout and later
 * releases them. The constructor looks up each view by id in the source view and assigns it to the
 * fragment's package-private fields. unbind() nulls those fields again, so the fragment keeps no
 * references to the views.
 */
package com.fenvatec.zona.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class FragmentFavoritTv_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings have already been
   * released.
   */
  private FragmentFavoritTv target;

  @UiThread
  public FragmentFavoritTv_ViewBinding(FragmentFavoritTv target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw an exception naming the field if the id is
    // absent from the layout or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressfilms, "field 'progressBar'", ProgressBar.class);
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", Button.class);
    target.textViewNoItem = Utils.findRequiredViewAsType(source, R.id.no_item_message, "field 'textViewNoItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFavoritTv target = this.target;
    // A second unbind() call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is caught even if a later step
    // fails.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.noItem = null;
    target.failedItem = null;
    target.noNetwork = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
    target.textViewNoItem = null;
  }
}
