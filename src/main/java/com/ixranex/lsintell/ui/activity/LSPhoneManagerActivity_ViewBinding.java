/*
 * Connects LSPhoneManagerActivity's annotated fields and its title-bar click handler to views in
 * its layout, and undoes that in unbind. The constructor looks up each id under source and writes
 * the result straight into the activity's fields; unbind clears those fields and detaches the
 * listener.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;

public class LSPhoneManagerActivity_ViewBinding implements Unbinder {
  private LSPhoneManagerActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view7f090205;

  @UiThread
  public LSPhoneManagerActivity_ViewBinding(LSPhoneManagerActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSPhoneManagerActivity_ViewBinding(final LSPhoneManagerActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_open_title, "field 'viewTitle'");
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_open_list, "field 'lvList'", SwipeMenuListView.class);
    target.rlTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_open_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right_fun1, "method 'onClick'");
    view7f090205 = view;
    // The debounced listener filters rapid repeat taps and forwards the rest to the activity's
    // onClick.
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
    LSPhoneManagerActivity target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvList = null;
    target.rlTitleLayout = null;
    target.ivEmpty = null;

    view7f090205.setOnClickListener(null);
    view7f090205 = null;
  }
}
