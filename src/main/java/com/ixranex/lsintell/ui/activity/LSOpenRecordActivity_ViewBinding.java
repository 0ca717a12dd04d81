/*
 * Binds the open-record screen's views to the activity's fields by resource id, and routes clicks
 * on the switch image to the activity's onClick. unbind reverses this by clearing the fields and
 * the click listener.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.R;

public class LSOpenRecordActivity_ViewBinding implements Unbinder {
  private LSOpenRecordActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View view7f0900e4;

  @UiThread
  public LSOpenRecordActivity_ViewBinding(LSOpenRecordActivity target) {
    // Uses the window's decor view as the root in which every view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSOpenRecordActivity_ViewBinding(final LSOpenRecordActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_open_title, "field 'viewTitle'");
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_open_list, "field 'lvList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.iv_open_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_open_switch, "field 'ivSwitch'", ImageView.class);
    view7f0900e4 = view;
    // The debouncing listener drops a click that comes right after another one, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSOpenRecordActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvList = null;
    target.ivSwitch = null;
    target.ivEmpty = null;

    // Removing the listener drops its reference to the activity.
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
  }
}
