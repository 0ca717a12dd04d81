/*
 * ButterKnife-style binding for the add-smart-device screen. The constructor looks up the title
 * view, the input field and the next button under the given root, stores the first two in the
 * activity's fields and sends button clicks to the activity's onClick. unbind reverses all of this
 * and may be called only once.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAddSmartDeviceActivity_ViewBinding implements Unbinder {
  private LSAddSmartDeviceActivity target;

  private View btnNextView;

  @UiThread
  public LSAddSmartDeviceActivity_ViewBinding(LSAddSmartDeviceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSAddSmartDeviceActivity_ViewBinding(final LSAddSmartDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_asd_title, "field 'viewTitle'");
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_asd_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_asd_next, "method 'onClick'");
    // Kept so that unbind can detach the click listener.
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
    LSAddSmartDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.etInput = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
