/*
 * Assigns the four fields of an LSRoomManagerHolder from the row view and later releases them;
 * construction is marked for the UI thread and unbind is allowed only once.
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

public class LSRoomManagerHolder_ViewBinding implements Unbinder {

  private LSRoomManagerHolder target;

  @UiThread
  public LSRoomManagerHolder_ViewBinding(LSRoomManagerHolder target, View source) {
    this.target = target;

    // The ids here must match the annotations on the holder; a missing id or a view of the wrong
    // type throws with the field named in the message.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'",
        TextView.class);
    target.tvItemSubName = Utils.findRequiredViewAsType(source, R.id.tv_item_subname, "field 'tvItemSubName'",
        TextView.class);
    target.ivItemLine = Utils.findRequiredViewAsType(source, R.id.iv_item_line, "field 'ivItemLine'",
        ImageView.class);
    target.ivItemArrow = Utils.findRequiredViewAsType(source, R.id.iv_item_arrow, "field 'ivItemArrow'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSRoomManagerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind throws at the check above.
    this.target = null;

    target.tvItemName = null;
    target.tvItemSubName = null;
    target.ivItemLine = null;
    target.ivItemArrow = null;
  }
}
