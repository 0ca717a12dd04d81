/*
 * Connects LSSplashActivity's ivBg and tvTimer fields to views in its layout, and clears them
 * again. A constructor looks up each view by id under the source view, which by default is the
 * window's decor view, and assigns it to its field; unbind sets both fields back to null.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSSplashActivity_ViewBinding implements Unbinder {
  private LSSplashActivity target;

  @UiThread
  public LSSplashActivity_ViewBinding(LSSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSSplashActivity_ViewBinding(LSSplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivBg'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSSplashActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvTimer = null;
  }
}
