/*
 * Assigns the four view fields of an LSOpenRecordHolder from its row and later nulls them;
 * construction is marked for the UI thread and unbind may be called once.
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

public class LSOpenRecordHolder_ViewBinding implements Unbinder {

  private LSOpenRecordHolder target;

  @UiThread
  public LSOpenRecordHolder_ViewBinding(LSOpenRecordHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the message quotes the field so the
    // failing binding is easy to spot.
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'",
        TextView.class);
    target.tvItemInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_info, "field 'tvItemInfo'",
        TextView.class);
    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivItemIcon'",
        ImageView.class);
    target.tvItemNickName = Utils.findRequiredViewAsType(source, R.id.tv_item_nickname, "field 'tvItemNickName'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSOpenRecordHolder target = this.target;
    // target is nulled before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemTime = null;
    target.tvItemInfo = null;
    target.ivItemIcon = null;
    target.tvItemNickName = null;
  }
}
