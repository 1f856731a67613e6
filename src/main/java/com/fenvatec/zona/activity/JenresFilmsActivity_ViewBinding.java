/*
 * Copies each view that JenresFilmsActivity marks with @BindView out of its layout into the
 * matching field, and clears them again. The two-argument constructor looks every id up under
 * source. findRequiredView and findRequiredViewAsType throw if an id is absent or the view has
 * another type, naming the field in the message. unbind nulls all eleven fields and the stored
 * target, and a second call throws IllegalStateException.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class JenresFilmsActivity_ViewBinding implements Unbinder {
  private JenresFilmsActivity target;

  @UiThread
  public JenresFilmsActivity_ViewBinding(JenresFilmsActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JenresFilmsActivity_ViewBinding(JenresFilmsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewToolbar = Utils.findRequiredViewAsType(source, R.id.txt_title_toolbar, "field 'textViewToolbar'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressfilms, "field 'progressBar'", ProgressBar.class);
    // These three are plain View fields, so only presence is checked, not type.
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", Button.class);
    target.progressMore = Utils.findRequiredViewAsType(source, R.id.progressMore, "field 'progressMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JenresFilmsActivity target = this.target;
    // target is nulled below, so a repeated call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.textViewToolbar = null;
    target.relativeLayout = null;
    target.progressBar = null;
    target.noItem = null;
    target.failedItem = null;
    target.noNetwork = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
    target.progressMore = null;
  }
}
