/*
 * Binds FragmentTvChannels's view fields, including the SearchView, by looking up each id in the
 * given root view, and clears them again in unbind. Each lookup is required, so a missing view or
 * one of the wrong type stops the bind with an error. The binder keeps its target until unbind,
 * which may run just once.
 */
package com.fenvatec.zona.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class FragmentTvChannels_ViewBinding implements Unbinder {
  private FragmentTvChannels target;

  @UiThread
  public FragmentTvChannels_ViewBinding(FragmentTvChannels target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when a required view is missing or has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressfilms, "field 'progressBar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTvChannels target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the fragment from holding on to the old view tree,
    // including the search box.
    target.recyclerView = null;
    target.progressBar = null;
    target.searchView = null;
    target.noItem = null;
    target.failedItem = null;
    target.noNetwork = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
  }
}
