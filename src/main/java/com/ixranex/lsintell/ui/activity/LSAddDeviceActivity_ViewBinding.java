/*
 * Binds LSAddDeviceActivity's four @BindView fields from a root view and wires clicks on
 * tv_title_right_fun1 to the activity's onClick through a debouncing listener. It keeps the target
 * and that clicked view so unbind can null the fields and detach the listener. Once unbound, a
 * second unbind throws.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAddDeviceActivity_ViewBinding implements Unbinder {
  private LSAddDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View view7f0900fd;

  @UiThread
  public LSAddDeviceActivity_ViewBinding(LSAddDeviceActivity target) {
    // The single-argument form uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSAddDeviceActivity_ViewBinding(final LSAddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing from the layout, with a message naming the
    // field.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_ad_title, "field 'viewTitle'");
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llContainer'", LinearLayout.class);
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tl_ad_layout, "field 'tbLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_ad_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right_fun1, "method 'onClick'");
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LSAddDeviceActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.llContainer = null;
    target.tbLayout = null;
    target.viewPager = null;

    // Detaching the listener stops the view from calling back into the released activity.
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
  }
}
