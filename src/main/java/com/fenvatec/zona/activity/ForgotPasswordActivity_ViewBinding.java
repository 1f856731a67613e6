/*
 * Binds the four view fields of ForgotPasswordActivity to their layout ids under the window's
 * decor view, and unbind later sets them back to null. A second unbind call throws because target
 * is already cleared.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of a different class, and the quoted
    // field text names the field in that error.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'edtEmail'", EditText.class);
    target.buttonForgot = Utils.findRequiredViewAsType(source, R.id.btnForgot, "field 'buttonForgot'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.view, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the guard above.
    this.target = null;

    target.edtEmail = null;
    target.buttonForgot = null;
    target.progressBar = null;
    target.layout = null;
  }
}
