/*
 * Connects LSPhoneModifyActivity's title view, two text fields and add button to its layout and
 * routes button clicks to onClick; unbind reverses each step.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSPhoneModifyActivity_ViewBinding implements Unbinder {
  private LSPhoneModifyActivity target;

  private View view7f09004c;

  @UiThread
  public LSPhoneModifyActivity_ViewBinding(LSPhoneModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSPhoneModifyActivity_ViewBinding(final LSPhoneModifyActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_pb_title, "field 'viewTitle'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_pb_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_pb_phone, "field 'etPhone'", EditText.class);
    // The add button is both a field and the click source, so it is found once and then cast to
    // Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_pb_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_pb_add, "field 'btnAdd'", Button.class);
    view7f09004c = view;
    // The debounced listener filters rapid repeat taps before they reach onClick.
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
    LSPhoneModifyActivity target = this.target;
    // Calling unbind twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.btnAdd = null;

    // Detaching the listener stops clicks from reaching the activity after unbinding.
    view7f09004c.setOnClickListener(null);
    view7f09004c = null;
  }
}
