/*
 * Binds LSSearchWifiActivity's title, SSID text, password field, layout and next button under a
 * source view. Debounced taps on the next button go to target.onClick with the clicked view.
 * unbind nulls every bound field and removes the click listener. A second unbind throws.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSSearchWifiActivity_ViewBinding implements Unbinder {
  private LSSearchWifiActivity target;

  private View btnNextView;

  @UiThread
  public LSSearchWifiActivity_ViewBinding(LSSearchWifiActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSSearchWifiActivity_ViewBinding(final LSSearchWifiActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredView(source, R.id.view_sw_title, "field 'viewTitle'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_sw_name, "field 'tvName'", TextView.class);
    // etPwd is bound to id tv_sw_pwd. The typed lookup throws if the view there is missing or is
    // not an EditText.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.tv_sw_pwd, "field 'etPwd'", EditText.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_sw_layout, "field 'llLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sw_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_sw_next, "field 'btnNext'", Button.class);
    // Held separately because unbind nulls target.btnNext but must still clear this view's
    // listener.
    btnNextView = view;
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
    LSSearchWifiActivity target = this.target;
    // Clearing target before the views means a repeated unbind fails at once with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvName = null;
    target.etPwd = null;
    target.llLayout = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
