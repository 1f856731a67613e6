package com.fenvatec.zona.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvatec.zona.R;

/**
 * Binding for FilmActivity. Its layout must contain every id listed below, including both spinners
 * and the app bar, or construction throws.
 */
public class FilmActivity_ViewBinding implements Unbinder {
  private FilmActivity target;

  @UiThread
  public FilmActivity_ViewBinding(FilmActivity target) {
    // Requires setContentView to have run already, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmActivity_ViewBinding(FilmActivity target, View source) {
    this.target = target;

    // Framework content id, so this resolves to the container of the activity's own layout.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
    // Each lookup throws an exception naming the quoted field if the id is missing or its view has
    // a different class.
    target.webView = Utils.findRequiredViewAsType(source, R.id.films_description, "field 'webView'", WebView.class);
    target.textViewtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewtitle'", TextView.class);
    target.textViewCat = Utils.findRequiredViewAsType(source, R.id.category, "field 'textViewCat'", TextView.class);
    target.textViewCountComment = Utils.findRequiredViewAsType(source, R.id.txt_comment_count, "field 'textViewCountComment'", TextView.class);
    target.textViewCommentText = Utils.findRequiredViewAsType(source, R.id.txt_comment_text, "field 'textViewCommentText'", TextView.class);
    target.textViewActors = Utils.findRequiredViewAsType(source, R.id.textActors, "field 'textViewActors'", TextView.class);
    target.buttonComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'buttonComment'", ImageView.class);
    target.imageIconVideo = Utils.findRequiredViewAsType(source, R.id.thumbnail_video, "field 'imageIconVideo'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageA, "field 'imageView'", ImageView.class);
    target.numberSeasons = Utils.findRequiredViewAsType(source, R.id.spinnerNumberSeason, "field 'numberSeasons'", Spinner.class);
    target.numberSeries = Utils.findRequiredViewAsType(source, R.id.spinnerNumberSeries, "field 'numberSeries'", Spinner.class);
    target.recyclerViewActors = Utils.findRequiredViewAsType(source, R.id.recyclerViewActors, "field 'recyclerViewActors'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.imageViewArrow = Utils.findRequiredViewAsType(source, R.id.imageViewArrow, "field 'imageViewArrow'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressComments, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewComments = Utils.findRequiredViewAsType(source, R.id.recyclerViewComments, "field 'recyclerViewComments'", RecyclerView.class);
    target.linerBlockComment = Utils.findRequiredViewAsType(source, R.id.linerBlockComment, "field 'linerBlockComment'", LinearLayout.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edCommentMessage, "field 'editComment'", EditText.class);
    target.buttonSendComment = Utils.findRequiredViewAsType(source, R.id.imageSendComment, "field 'buttonSendComment'", ImageView.class);
    target.buttonClearComment = Utils.findRequiredViewAsType(source, R.id.imageDelTextComment, "field 'buttonClearComment'", ImageView.class);
    target.textViewNoComment = Utils.findRequiredViewAsType(source, R.id.textViewNoComment, "field 'textViewNoComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmActivity target = this.target;
    // Guards against a double unbind. The target is copied to a local first so the instance field
    // can be cleared before the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so callbacks still running must not
    // dereference them.
    target.parenView = null;
    target.webView = null;
    target.textViewtitle = null;
    target.textViewCat = null;
    target.textViewCountComment = null;
    target.textViewCommentText = null;
    target.textViewActors = null;
    target.buttonComment = null;
    target.imageIconVideo = null;
    target.imageView = null;
    target.numberSeasons = null;
    target.numberSeries = null;
    target.recyclerViewActors = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.relativeLayout = null;
    target.imageViewArrow = null;
    target.progressBar = null;
    target.recyclerViewComments = null;
    target.linerBlockComment = null;
    target.editComment = null;
    target.buttonSendComment = null;
    target.buttonClearComment = null;
    target.textViewNoComment = null;
  }
}
