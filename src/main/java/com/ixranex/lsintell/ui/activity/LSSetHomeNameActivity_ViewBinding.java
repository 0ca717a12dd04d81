/*
 * Binds LSSetHomeNameActivity's title, home-name and device-count container views under a source
 * view. Debounced taps on tv_title_back go to target.onClick, which runs the activity's back
 * handling and returns the name result. unbind clears the three fields and the back listener, and
 * throws on a second call.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSSetHomeNameActivity_ViewBinding implements Unbinder {
  private LSSetHomeNameActivity target;

  /**
   * The back view has no field in the activity, so it is held here only to clear its listener in
   * unbind.
   */
  private View backView;

  @UiThread
  public LSSetHomeNameActivity_ViewBinding(LSSetHomeNameActivity target) {
    // The decor view is the lookup root, so the layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSSetHomeNameActivity_ViewBinding(final LSSetHomeNameActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredView(source, R.id.view_hn_title, "field 'viewTitle'");
    target.viewName = Utils.findRequiredView(source, R.id.view_home_name, "field 'viewName'");
    target.viewDeviceCount = Utils.findRequiredView(source, R.id.view_device_count, "field 'viewDeviceCount'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LSSetHomeNameActivity target = this.target;
    // target is nulled before the views so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.viewName = null;
    target.viewDeviceCount = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
