/*
 * Looks up the search screen's views by resource id and stores them in the SearchActivity's
 * package-visible fields, then clears them again on unbind. The one-argument constructor passes
 * the window's decor view to the two-argument one as the root to search under. Each lookup is
 * required. A layout that lacks one of these ids, or that has a view of a different class there,
 * makes construction throw an exception that names the field. Each binding can be unbound only
 * once.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. Setting it to null there also marks this binding
   * as spent.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content view set
    // before this call can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lyt_suggestion, "field 'linearLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'button'", ImageButton.class);
    target.recyclerSuggestion = Utils.findRequiredViewAsType(source, R.id.recyclerSuggestion, "field 'recyclerSuggestion'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressfilms, "field 'progressBar'", ProgressBar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    // parentView comes from the platform's android.R.id.content, the frame that holds the
    // activity's content, not from one of the app's own layout ids.
    target.parentView = Utils.findRequiredView(source, android.R.id.content, "field 'parentView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled after the binding drops its own reference, so neither
    // side keeps views after unbinding.
    target.linearLayout = null;
    target.editText = null;
    target.button = null;
    target.recyclerSuggestion = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.relativeLayout = null;
    target.parentView = null;
    target.toolbar = null;
    target.noItem = null;
    target.failedItem = null;
    target.noNetwork = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
  }
}
