/*
 * Connects LSConnectWifiActivity's annotated fields and its onClick handler to the layout. The
 * constructor looks up each required view by id, fails if one is missing or of the wrong type, and
 * assigns the fields. It also attaches debouncing listeners that forward clicks on the button and
 * the connect text to target.onClick, and resolves the unfocused color. unbind clears the fields
 * and listeners and may run only once.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSConnectWifiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private LSConnectWifiActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View btnConnectView;
  private View tvConnectView;

  @UiThread
  public LSConnectWifiActivity_ViewBinding(LSConnectWifiActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSConnectWifiActivity_ViewBinding(final LSConnectWifiActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_cw_title, "field 'viewTitle'");
    view = Utils.findRequiredView(source, R.id.btn_sw_connect, "field 'btnConnect' and method 'onClick'");
    target.btnConnect = Utils.castView(view, R.id.btn_sw_connect, "field 'btnConnect'", Button.class);
    btnConnectView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a rapid double tap
    // sends only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_sw_mac, "field 'tvMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cw_connect, "field 'tvConnect' and method 'onClick'");
    target.tvConnect = Utils.castView(view, R.id.tv_cw_connect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_cw_tag, "field 'tvTag'", TextView.class);
    Context context = source.getContext();
    // The color is resolved through the source view's context.
    target.colorUnFocused = ContextCompat.getColor(context, R.color.colorTextUnFocused);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSConnectWifiActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.btnConnect = null;
    target.tvMac = null;
    target.tvConnect = null;
    target.tvTag = null;

    // Removing the listeners keeps the views from holding a reference to the activity.
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
