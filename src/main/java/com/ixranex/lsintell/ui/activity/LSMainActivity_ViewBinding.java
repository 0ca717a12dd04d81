/*
 * Binds the main activity's fragment container and bottom bar by id under a root view, checking
 * that each view has the expected class. unbind clears both fields, and a second unbind throws
 * because the target is already null.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.widget.bottombar.BottomBarLayout;

public class LSMainActivity_ViewBinding implements Unbinder {
  private LSMainActivity target;

  @UiThread
  public LSMainActivity_ViewBinding(LSMainActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSMainActivity_ViewBinding(LSMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or if the view is of another class,
    // naming the field in its message.
    target.llFragmentSwitcher = Utils.findRequiredViewAsType(source, R.id.ll_fragment_switcher, "field 'llFragmentSwitcher'", LinearLayout.class);
    target.bblBottomBar = Utils.findRequiredViewAsType(source, R.id.bbl_bottomBar, "field 'bblBottomBar'", BottomBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFragmentSwitcher = null;
    target.bblBottomBar = null;
  }
}
