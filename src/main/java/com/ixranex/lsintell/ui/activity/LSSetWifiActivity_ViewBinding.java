/*
 * Binds LSSetWifiActivity's title, MAC text, complete button, layout and connect text under a
 * source view. Debounced taps on the complete button go to target.onClick with the clicked view.
 * unbind nulls all five fields and removes the click listener. A second unbind throws
 * IllegalStateException.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSSetWifiActivity_ViewBinding implements Unbinder {
  private LSSetWifiActivity target;

  private View btnCompleteView;

  @UiThread
  public LSSetWifiActivity_ViewBinding(LSSetWifiActivity target) {
    // The decor view is the lookup root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSSetWifiActivity_ViewBinding(final LSSetWifiActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredView(source, R.id.view_sw_title, "field 'viewTitle'");
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_sw_mac, "field 'tvMac'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sw_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_sw_complete, "field 'btnComplete'", Button.class);
    // Held separately because unbind nulls target.btnComplete but still has to clear this view's
    // listener.
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup order does not matter: every field is set before the constructor returns, so onResume
    // can use llLayout and tvConnect.
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_sw_layout, "field 'llLayout'", LinearLayout.class);
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_sw_connect, "field 'tvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSSetWifiActivity target = this.target;
    // target is nulled before the views, so a repeated unbind throws instead of clearing an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvMac = null;
    target.btnComplete = null;
    target.llLayout = null;
    target.tvConnect = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
