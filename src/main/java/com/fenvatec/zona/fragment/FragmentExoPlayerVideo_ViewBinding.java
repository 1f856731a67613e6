/*
 * Assigns and clears the ButterKnife-bound view fields of FragmentExoPlayerVideo. The constructor
 * looks up each field's view by id in the inflated layout, and unbind sets all of them back to
 * null.
 */
package com.fenvatec.zona.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.fenvatec.zona.R;

public class FragmentExoPlayerVideo_ViewBinding implements Unbinder {
  private FragmentExoPlayerVideo target;

  @UiThread
  public FragmentExoPlayerVideo_ViewBinding(FragmentExoPlayerVideo target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view
    // isn't of the given class.
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgFull = Utils.findRequiredViewAsType(source, R.id.img_full_scr, "field 'imgFull'", ImageView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'playerView'", PlayerView.class);
    target.cacheStatusImageView = Utils.findRequiredViewAsType(source, R.id.cacheStatusImageView, "field 'cacheStatusImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentExoPlayerVideo target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTryAgain = null;
    target.progressBar = null;
    target.imgFull = null;
    target.playerView = null;
    target.cacheStatusImageView = null;
  }
}
