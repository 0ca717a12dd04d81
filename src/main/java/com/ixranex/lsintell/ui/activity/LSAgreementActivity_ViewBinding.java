/*
 * Binds the agreement TextView into the activity's txt field on construction and clears it on
 * unbind.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAgreementActivity_ViewBinding implements Unbinder {
  private LSAgreementActivity target;

  @UiThread
  public LSAgreementActivity_ViewBinding(LSAgreementActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSAgreementActivity_ViewBinding(LSAgreementActivity target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.agreement_txt, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSAgreementActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
  }
}
