/*
 * Binds views from the inflated layout onto the fields of an LSMineFragment and sends clicks on
 * the login and register text views to the fragment's single onClick. The constructor must run on
 * the UI thread after the layout exists. unbind() undoes every binding and can be called only
 * once.
 */
package com.ixranex.lsintell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSMineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). Its null value is the marker that bindings were already
   * cleared.
   */
  private LSMineFragment target;

  /**
   * The two clickable views are kept so unbind() can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View loginBtnView;
  private View registerBtnView;

  @UiThread
  public LSMineFragment_ViewBinding(final LSMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The message string names the
    // field and method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'tvLoginBtn' and method 'onClick'");
    target.tvLoginBtn = Utils.castView(view, R.id.tv_login_btn, "field 'tvLoginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_btn, "field 'tvRegisterBtn' and method 'onClick'");
    target.tvRegisterBtn = Utils.castView(view, R.id.tv_register_btn, "field 'tvRegisterBtn'", TextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, only a typed lookup that throws if the id is missing or the
    // view has another class.
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.tvLoginAce = Utils.findRequiredViewAsType(source, R.id.tv_login_ace, "field 'tvLoginAce'", TextView.class);
    target.llItemContainer1 = Utils.findRequiredViewAsType(source, R.id.ll_item_container1, "field 'llItemContainer1'", LinearLayout.class);
    target.llItemContainer2 = Utils.findRequiredViewAsType(source, R.id.ll_item_container2, "field 'llItemContainer2'", LinearLayout.class);
    target.llItemContainer3 = Utils.findRequiredViewAsType(source, R.id.ll_item_container3, "field 'llItemContainer3'", LinearLayout.class);
    target.ivMinePic = Utils.findRequiredViewAsType(source, R.id.iv_mine_pic, "field 'ivMinePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSMineFragment target = this.target;
    // A second unbind() fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginBtn = null;
    target.tvRegisterBtn = null;
    target.tvLoginName = null;
    target.tvLoginAce = null;
    target.llItemContainer1 = null;
    target.llItemContainer2 = null;
    target.llItemContainer3 = null;
    target.ivMinePic = null;

    // Clearing the listeners drops the anonymous classes' hold on the fragment captured in the
    // constructor.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
