/*
 * Connects LSPwdManagerActivity's annotated fields and click method to its views. The constructor
 * looks up each required view in the source view and stores it in the activity. It then attaches a
 * debouncing listener to four clickable views that forwards to the activity's onClick, and
 * resolves two colours once. unbind reverses this by clearing the activity's fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSPwdManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private LSPwdManagerActivity target;

  /**
   * The clickable views are kept here, not in the activity, so unbind can remove their listeners.
   */
  private View view2131296773;

  private View view2131296528;

  private View view2131296529;

  private View view2131296530;

  @UiThread
  public LSPwdManagerActivity_ViewBinding(LSPwdManagerActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSPwdManagerActivity_ViewBinding(final LSPwdManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing or the view has the
    // wrong type, and the quoted field name appears in the message.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_pm_title, "field 'viewTitle'");
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_pm_text1, "field 'tvText1'", TextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_pm_text2, "field 'tvText2'", TextView.class);
    target.tvText3 = Utils.findRequiredViewAsType(source, R.id.tv_pm_text3, "field 'tvText3'", TextView.class);
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_pm_line1, "field 'ivLine1'", ImageView.class);
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_pm_line2, "field 'ivLine2'", ImageView.class);
    target.ivLine3 = Utils.findRequiredViewAsType(source, R.id.iv_pm_line3, "field 'ivLine3'", ImageView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_pm_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right_fun1, "method 'onClick'");
    view2131296773 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on the add button
    // starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pm_layout1, "method 'onClick'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pm_layout2, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pm_layout3, "method 'onClick'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The colours are read once from the source view's context and stored as plain ints.
    Context context = source.getContext();
    target.colorSelected = ContextCompat.getColor(context, R.color.colorPopupItemEnable);
    target.colorUnselected = ContextCompat.getColor(context, R.color.colorTextUnFocused);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSPwdManagerActivity target = this.target;
    // A second unbind fails here instead of clearing the fields of a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.tvText3 = null;
    target.ivLine1 = null;
    target.ivLine2 = null;
    target.ivLine3 = null;
    target.flContainer = null;

    // Removing the listeners drops their references to the activity.
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
  }
}
