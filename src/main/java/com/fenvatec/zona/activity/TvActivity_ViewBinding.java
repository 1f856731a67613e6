/*
 * Connects TvActivity's view fields to the views of its window and later clears them. The
 * one-argument constructor searches the activity's decor view, so it must run after the content
 * view is set. Each lookup is required, so a missing id or a view of another class fails at bind
 * time with a message naming the field. unbind drops the target, nulls every field, and may be
 * called only once.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TvActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private TvActivity target;

  @UiThread
  public TvActivity_ViewBinding(TvActivity target) {
    // The decor view contains the whole window, including android.R.id.content, so every id below
    // is searched from the top.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvActivity_ViewBinding(TvActivity target, View source) {
    this.target = target;

    target.linerContent = Utils.findRequiredViewAsType(source, R.id.linerContent, "field 'linerContent'", LinearLayout.class);
    target.textViewtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewtitle'", TextView.class);
    target.textViewCat = Utils.findRequiredViewAsType(source, R.id.category, "field 'textViewCat'", TextView.class);
    target.imageIconVideo = Utils.findRequiredViewAsType(source, R.id.thumbnail_video, "field 'imageIconVideo'", ImageView.class);
    target.tvIconImage = Utils.findRequiredViewAsType(source, R.id.imageA, "field 'tvIconImage'", ImageView.class);
    // The field webView is bound to R.id.films_description. Field names and ids differ in several
    // lines here (title, category, thumbnail_video, imageA, programm, relativeLayoutAd), so match
    // them by the id argument.
    target.webView = Utils.findRequiredViewAsType(source, R.id.films_description, "field 'webView'", WebView.class);
    target.webViewProgramm = Utils.findRequiredViewAsType(source, R.id.programm, "field 'webViewProgramm'", WebView.class);
    target.textViewNoProgramm = Utils.findRequiredViewAsType(source, R.id.textViewNoProgramm, "field 'textViewNoProgramm'", TextView.class);
    target.recyclerViewRelated = Utils.findRequiredViewAsType(source, R.id.recyclerRelatedVideo, "field 'recyclerViewRelated'", RecyclerView.class);
    target.progressProgramm = Utils.findRequiredViewAsType(source, R.id.progressProgramm, "field 'progressProgramm'", ProgressBar.class);
    target.progressBarRelated = Utils.findRequiredViewAsType(source, R.id.progressRelated, "field 'progressBarRelated'", ProgressBar.class);
    target.progressBtn = Utils.findRequiredViewAsType(source, R.id.progressBtn, "field 'progressBtn'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativ = Utils.findRequiredViewAsType(source, R.id.relativ, "field 'relativ'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    // parenView is looked up without a class check, so it takes whatever root view the platform
    // places at android.R.id.content.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TvActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linerContent = null;
    target.textViewtitle = null;
    target.textViewCat = null;
    target.imageIconVideo = null;
    target.tvIconImage = null;
    target.webView = null;
    target.webViewProgramm = null;
    target.textViewNoProgramm = null;
    target.recyclerViewRelated = null;
    target.progressProgramm = null;
    target.progressBarRelated = null;
    target.progressBtn = null;
    target.toolbar = null;
    target.relativ = null;
    target.relativeLayout = null;
    target.parenView = null;
  }
}
