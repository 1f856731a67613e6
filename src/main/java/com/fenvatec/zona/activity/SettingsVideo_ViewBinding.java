/*
 * Binds the toolbar, four switches, the player radio group with its five buttons and three clear
 * buttons into SettingsVideo's fields, and nulls the same fields on unbind. The one-argument
 * constructor searches the window's decor view, while the two-argument one can search any root
 * view. Each lookup is required and typed, so a missing id or a view of another class makes
 * construction throw an exception naming the field. SettingsVideo binds before it reads or wires
 * any of these views, and unbind throws if the binding was already cleared.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;

public class SettingsVideo_ViewBinding implements Unbinder {
  private SettingsVideo target;

  @UiThread
  public SettingsVideo_ViewBinding(SettingsVideo target) {
    // The decor view covers everything added by setContentView, so that call must come before this
    // one.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsVideo_ViewBinding(SettingsVideo target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchQuality = Utils.findRequiredViewAsType(source, R.id.switchQuality, "field 'switchQuality'", SwitchCompat.class);
    target.switchCache = Utils.findRequiredViewAsType(source, R.id.switchCache, "field 'switchCache'", SwitchCompat.class);
    target.switchHistory = Utils.findRequiredViewAsType(source, R.id.switchHistory, "field 'switchHistory'", SwitchCompat.class);
    target.switchSearch = Utils.findRequiredViewAsType(source, R.id.switchSearch, "field 'switchSearch'", SwitchCompat.class);
    // The radio buttons are bound apart from their group so getSettingsVideo can check one
    // directly, while the group's listener reports choices by id.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonExo = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButtonExo'", RadioButton.class);
    target.radioButtonMx = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButtonMx'", RadioButton.class);
    target.radioButtonVlc = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButtonVlc'", RadioButton.class);
    target.radioButtonWeb = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButtonWeb'", RadioButton.class);
    target.radioButtonOther = Utils.findRequiredViewAsType(source, R.id.radioButton5, "field 'radioButtonOther'", RadioButton.class);
    target.buttonCleanCache = Utils.findRequiredViewAsType(source, R.id.cleanCache, "field 'buttonCleanCache'", Button.class);
    target.buttonCleanHistory = Utils.findRequiredViewAsType(source, R.id.cleanHistory, "field 'buttonCleanHistory'", Button.class);
    target.buttonCleanSearchHistory = Utils.findRequiredViewAsType(source, R.id.cleanSearchHistory, "field 'buttonCleanSearchHistory'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsVideo target = this.target;
    // Stops a second unbind. The target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.switchQuality = null;
    target.switchCache = null;
    target.switchHistory = null;
    target.switchSearch = null;
    target.radioGroup = null;
    target.radioButtonExo = null;
    target.radioButtonMx = null;
    target.radioButtonVlc = null;
    target.radioButtonWeb = null;
    target.radioButtonOther = null;
    target.buttonCleanCache = null;
    target.buttonCleanHistory = null;
    target.buttonCleanSearchHistory = null;
  }
}
