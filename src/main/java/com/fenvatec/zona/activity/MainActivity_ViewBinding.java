/*
 * Binds MainActivity's view fields by id in the constructor and clears them in unbind, in the way
 * Butter Knife does. The one-argument constructor looks up the views under the window's decor
 * view, so it has to run after the activity's content view is set. The same seven fields are
 * assigned in one place and nulled in the other.
 */
package com.fenvatec.zona.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatec.zona.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds MainActivity's annotated fields to views by id and clears them again in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewNav = Utils.findRequiredViewAsType(source, R.id.navigation_list, "field 'recyclerViewNav'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerViewFilterHorizontal = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilterHorizontal'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.tab_appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run only once; a second call fails here because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views even if the activity object stays alive.
    target.toolbar = null;
    target.recyclerViewNav = null;
    target.drawerLayout = null;
    target.bottomNavigationView = null;
    target.relativeLayout = null;
    target.recyclerViewFilterHorizontal = null;
    target.appBarLayout = null;
  }
}
