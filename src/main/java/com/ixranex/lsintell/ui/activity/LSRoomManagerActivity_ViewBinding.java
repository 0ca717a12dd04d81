/*
 * Wires LSRoomManagerActivity's views to ButterKnife fields and listeners. It looks up the title
 * view and the swipe-menu list under a source view. Item taps on the list go to target.onItemClick
 * with the row position. Debounced taps on the title's right-side text go to target.onClick.
 * unbind clears the fields and listeners and may run only once.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;

public class LSRoomManagerActivity_ViewBinding implements Unbinder {
  private LSRoomManagerActivity target;

  private View lvListView;

  private View titleRightView;

  @UiThread
  public LSRoomManagerActivity_ViewBinding(LSRoomManagerActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSRoomManagerActivity_ViewBinding(final LSRoomManagerActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredView(source, R.id.view_rm_title, "field 'viewTitle'");
    View view;
    view = Utils.findRequiredView(source, R.id.lv_rm_list, "field 'lvList' and method 'onItemClick'");
    target.lvList = Utils.castView(view, R.id.lv_rm_list, "field 'lvList'", SwipeMenuListView.class);
    // Kept apart from target.lvList because unbind nulls that field but still has to remove the
    // item listener from this view.
    lvListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the clicked row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    titleRightView = Utils.findRequiredView(source, R.id.tv_title_right_fun1, "method 'onClick'");
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not call
    // onClick twice.
    titleRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LSRoomManagerActivity target = this.target;
    // target is read and nulled first, so a second unbind throws instead of writing to a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvList = null;

    ((AdapterView<?>) lvListView).setOnItemClickListener(null);
    lvListView = null;

    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
