/*
 * Fills an LSAddDeviceHolder's view fields from its row view for ButterKnife, and unbind clears
 * them again, once only.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAddDeviceHolder_ViewBinding implements Unbinder {

  private LSAddDeviceHolder target;

  @UiThread
  public LSAddDeviceHolder_ViewBinding(LSAddDeviceHolder target, View source) {
    this.target = target;

    // Throws if source lacks this id or the view has another type, so a mismatched layout fails at
    // bind time.
    target.ivItemImg = Utils.findRequiredViewAsType(source, R.id.iv_item_img, "field 'ivItemImg'",
        ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSAddDeviceHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImg = null;
    target.tvItemName = null;
  }
}
