/*
 * Wires a FilmActivity2 to the views in its layout and later releases them. The constructor looks
 * up each view by resource id under a root view, casts it to the expected widget class and stores
 * it straight into a field of the activity. unbind then sets those same fields back to null. The
 * target field is the state the two phases share: the constructor must run first, and unbind works
 * only once, since a second call finds target already null and throws.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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

public class FilmActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as released.
   */
  private FilmActivity2 target;

  @UiThread
  public FilmActivity2_ViewBinding(FilmActivity2 target) {
    // Uses the window's decor view as the search root, so any view in the whole window can be
    // found, including the platform's android.R.id.content frame.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller search under any root view. Each lookup throws if the id is not found under
   * source or the view is not of the stated class, and the quoted field text names the field in
   * that error.
   */
  @UiThread
  public FilmActivity2_ViewBinding(FilmActivity2 target, View source) {
    this.target = target;

    // Unlike the other fields, this one takes the platform's android.R.id.content frame and is
    // kept as a plain View with no cast.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.films_description, "field 'webView'", WebView.class);
    target.textViewtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewtitle'", TextView.class);
    target.textViewCat = Utils.findRequiredViewAsType(source, R.id.category, "field 'textViewCat'", TextView.class);
    target.textViewCountComment = Utils.findRequiredViewAsType(source, R.id.txt_comment_count, "field 'textViewCountComment'", TextView.class);
    target.textViewCommentText = Utils.findRequiredViewAsType(source, R.id.txt_comment_text, "field 'textViewCommentText'", TextView.class);
    target.textViewActors = Utils.findRequiredViewAsType(source, R.id.textActors, "field 'textViewActors'", TextView.class);
    target.buttonComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'buttonComment'", ImageView.class);
    target.imageIconVideo = Utils.findRequiredViewAsType(source, R.id.thumbnail_video, "field 'imageIconVideo'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageA, "field 'imageView'", ImageView.class);
    target.recyclerViewActors = Utils.findRequiredViewAsType(source, R.id.recyclerViewActors, "field 'recyclerViewActors'", RecyclerView.class);
    target.recyclerViewSeasons = Utils.findRequiredViewAsType(source, R.id.recyclerViewSeasons, "field 'recyclerViewSeasons'", RecyclerView.class);
    target.recyclerViewSerias = Utils.findRequiredViewAsType(source, R.id.recyclerViewSerias, "field 'recyclerViewSerias'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressComments, "field 'progressBar'", ProgressBar.class);
    target.progressBarRelated = Utils.findRequiredViewAsType(source, R.id.progressRelated, "field 'progressBarRelated'", ProgressBar.class);
    target.progressDescription = Utils.findRequiredViewAsType(source, R.id.progressDescription, "field 'progressDescription'", ProgressBar.class);
    target.progressActors = Utils.findRequiredViewAsType(source, R.id.progressActors, "field 'progressActors'", ProgressBar.class);
    target.recyclerViewComments = Utils.findRequiredViewAsType(source, R.id.recyclerViewComments, "field 'recyclerViewComments'", RecyclerView.class);
    target.linerBlockComment = Utils.findRequiredViewAsType(source, R.id.linerBlockComment, "field 'linerBlockComment'", LinearLayout.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edCommentMessage, "field 'editComment'", EditText.class);
    target.buttonSendComment = Utils.findRequiredViewAsType(source, R.id.imageSendComment, "field 'buttonSendComment'", ImageView.class);
    target.buttonClearComment = Utils.findRequiredViewAsType(source, R.id.imageDelTextComment, "field 'buttonClearComment'", ImageView.class);
    target.textViewNoComment = Utils.findRequiredViewAsType(source, R.id.textViewNoComment, "field 'textViewNoComment'", TextView.class);
    target.relativ = Utils.findRequiredViewAsType(source, R.id.relativ, "field 'relativ'", RelativeLayout.class);
    target.linerContent = Utils.findRequiredViewAsType(source, R.id.linerContent, "field 'linerContent'", LinearLayout.class);
    target.linerSerias = Utils.findRequiredViewAsType(source, R.id.linerSerias, "field 'linerSerias'", LinearLayout.class);
    target.countSeasons = Utils.findRequiredViewAsType(source, R.id.countSeason, "field 'countSeasons'", TextView.class);
    target.progressBtn = Utils.findRequiredViewAsType(source, R.id.progressBtn, "field 'progressBtn'", ProgressBar.class);
    target.recyclerViewRelated = Utils.findRequiredViewAsType(source, R.id.recyclerRelatedVideo, "field 'recyclerViewRelated'", RecyclerView.class);
    target.linerRelated = Utils.findRequiredViewAsType(source, R.id.linerRelated, "field 'linerRelated'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor filled, in the same order, so the activity stops holding
   * the views; a field added to the constructor needs a matching null assignment here.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first so the field can be cleared while the views are still
    // reachable through the local.
    FilmActivity2 target = this.target;
    // A repeated call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as released, so the guard above rejects any later call.
    this.target = null;

    // parenView is cleared like the typed fields even though it was bound without a cast.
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
    target.recyclerViewActors = null;
    target.recyclerViewSeasons = null;
    target.recyclerViewSerias = null;
    target.toolbar = null;
    target.relativeLayout = null;
    target.progressBar = null;
    target.progressBarRelated = null;
    target.progressDescription = null;
    target.progressActors = null;
    target.recyclerViewComments = null;
    target.linerBlockComment = null;
    target.editComment = null;
    target.buttonSendComment = null;
    target.buttonClearComment = null;
    target.textViewNoComment = null;
    target.relativ = null;
    target.linerContent = null;
    target.linerSerias = null;
    target.countSeasons = null;
    target.progressBtn = null;
    target.recyclerViewRelated = null;
    target.linerRelated = null;
  }
}
