/*
 * Connects LSAddPwdActivity's annotated fields to views in its layout and routes clicks on five of
 * them to its onClick method. The constructor looks up each view by ID, casts it to the field's
 * type, and keeps the clickable ones so their listeners can be removed later. It then loads the
 * two checkmark drawables from the source view's context. unbind clears the view fields and
 * listeners and may run only once.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAddPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LSAddPwdActivity target;

  /**
   * Kept only so unbind can detach their listeners after the target's fields are cleared.
   */
  private View tvTimeView;
  private View ivSwitchView;
  private View btnSaveView;
  private View tvManagerView;
  private View tvMemberView;

  @UiThread
  public LSAddPwdActivity_ViewBinding(LSAddPwdActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSAddPwdActivity_ViewBinding(final LSAddPwdActivity target, View source) {
    this.target = target;

    View view;
    // A lookup throws, naming the field, when the ID is missing from the layout or the view has
    // another type, instead of leaving the field null.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_ad_title, "field 'viewTitle'");
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_ap_pwd, "field 'etPwd'", EditText.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_ap_confirm, "field 'etConfirm'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_ap_nickname, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ad_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_ad_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a quick double tap on save runs onClick once; every listener calls the same
    // target.onClick, which tells views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_ad_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ad_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_ad_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_manager, "field 'tvManager' and method 'onClick'");
    target.tvManager = Utils.castView(view, R.id.tv_ad_manager, "field 'tvManager'", TextView.class);
    tvManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_member, "field 'tvMember' and method 'onClick'");
    target.tvMember = Utils.castView(view, R.id.tv_ad_member, "field 'tvMember'", TextView.class);
    tvMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Drawables are loaded through the layout's context, so they resolve against the activity's
    // resources and theme.
    Context context = source.getContext();
    target.drawSelected = ContextCompat.getDrawable(context, R.drawable.ic_selected);
    target.drawUnselected = ContextCompat.getDrawable(context, R.drawable.ic_unselected);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSAddPwdActivity target = this.target;
    // A second unbind fails instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The drawable fields are left set; only the view references are cleared.
    target.viewTitle = null;
    target.etPwd = null;
    target.etConfirm = null;
    target.etNickName = null;
    target.tvTime = null;
    target.ivSwitch = null;
    target.btnSave = null;
    target.tvManager = null;
    target.tvMember = null;

    // Removing the listeners drops their reference to the target activity.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvManagerView.setOnClickListener(null);
    tvManagerView = null;
    tvMemberView.setOnClickListener(null);
    tvMemberView = null;
  }
}
