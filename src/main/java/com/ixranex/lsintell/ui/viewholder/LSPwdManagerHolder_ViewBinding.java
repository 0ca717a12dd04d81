/*
 * Fills the three text fields of an LSPwdManagerHolder from its row view and nulls them in unbind,
 * which may be called once per instance.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSPwdManagerHolder_ViewBinding implements Unbinder {

  private LSPwdManagerHolder target;

  @UiThread
  public LSPwdManagerHolder_ViewBinding(LSPwdManagerHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view found is not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvTime'",
        TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvName'",
        TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_number, "field 'tvNumber'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSPwdManagerHolder target = this.target;
    // Guards against unbinding twice, since this.target turns null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvName = null;
    target.tvNumber = null;
  }
}
