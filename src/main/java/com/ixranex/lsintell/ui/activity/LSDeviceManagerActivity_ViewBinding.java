/*
 * Binds the device manager activity's views by finding each required id under a root view and
 * storing the result in the activity's fields. It also routes clicks on the delete button to the
 * activity's onClick through a debouncing listener. unbind reverses this by clearing every field
 * it set and detaching the delete listener. It may run only once per binding, because a second
 * call finds the target already null and throws.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSDeviceManagerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private LSDeviceManagerActivity target;

  /**
   * Kept so that unbind can remove the listener it attached, since the delete button is not stored
   * on the activity.
   */
  private View viewDel;

  @UiThread
  public LSDeviceManagerActivity_ViewBinding(LSDeviceManagerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSDeviceManagerActivity_ViewBinding(final LSDeviceManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and names the field in its message, so a layout
    // missing any of these ids fails here rather than on first use.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_dm_title, "field 'viewTitle'");
    target.viewNickName = Utils.findRequiredView(source, R.id.view_dm_nick_name, "field 'viewNickName'");
    target.viewRecord = Utils.findRequiredView(source, R.id.view_dm_record, "field 'viewRecord'");
    target.viewTempPwd = Utils.findRequiredView(source, R.id.view_dm_temp_pwd, "field 'viewTempPwd'");
    target.viewBluetooth = Utils.findRequiredView(source, R.id.view_dm_bluetooth, "field 'viewBluetooth'");
    target.viewPhoneManager = Utils.findRequiredView(source, R.id.view_dm_phone_manager, "field 'viewPhoneManager'");
    target.viewAddPwd = Utils.findRequiredView(source, R.id.view_dm_add_pwd, "field 'viewAddPwd'");
    target.viewAddZhiwen = Utils.findRequiredView(source, R.id.view_dm_add_zhiwen, "field 'viewAddZhiwen'");
    target.viewEnergy = Utils.findRequiredView(source, R.id.view_dm_energy, "field 'viewEnergy'");
    target.viewAddCard = Utils.findRequiredView(source, R.id.view_dm_add_card, "field 'viewAddCard'");
    target.viewPwdManager = Utils.findRequiredView(source, R.id.view_dm_pwd_manager, "field 'viewPwdManager'");
    target.viewWifi = Utils.findRequiredView(source, R.id.view_dm_wifi, "field 'viewWifi'");
    target.viewInit = Utils.findRequiredView(source, R.id.view_dm_init, "field 'viewInit'");
    view = Utils.findRequiredView(source, R.id.btn_dm_del, "method 'onClick'");
    viewDel = view;
    // The debouncing listener ignores further clicks while one is being handled, so a quick double
    // tap runs onClick once.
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
    LSDeviceManagerActivity target = this.target;
    // Fails at once on a second unbind instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.viewNickName = null;
    target.viewRecord = null;
    target.viewTempPwd = null;
    target.viewBluetooth = null;
    target.viewPhoneManager = null;
    target.viewAddPwd = null;
    target.viewAddZhiwen = null;
    target.viewEnergy = null;
    target.viewAddCard = null;
    target.viewPwdManager = null;
    target.viewWifi = null;
    target.viewInit = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewDel.setOnClickListener(null);
    viewDel = null;
  }
}
