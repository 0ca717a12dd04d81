/*
 * Connects each of the eleven annotated fields of an LSInternetHolder to the view with the
 * matching id in its row, and unbind nulls them all so the holder stops referencing the row's
 * views. The constructor is marked for the UI thread, and unbind is allowed once per instance.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ixranex.lsintell.R;

public class LSInternetHolder_ViewBinding implements Unbinder {

  /**
   * Cleared to null by unbind; a null here marks the bindings as already released.
   */
  private LSInternetHolder target;

  @UiThread
  public LSInternetHolder_ViewBinding(LSInternetHolder target, View source) {
    this.target = target;

    // Each lookup searches the source subtree for the id and casts to the given class; a missing
    // id or wrong type throws, and the quoted field name in the message shows which binding
    // failed.
    target.ivItemMsg = Utils.findRequiredViewAsType(source, R.id.iv_home_msg, "field 'ivItemMsg'",
        ImageView.class);
    target.ivItemWarn = Utils.findRequiredViewAsType(source, R.id.iv_home_red_warn, "field 'ivItemWarn'",
        ImageView.class);
    target.ivItemWifi = Utils.findRequiredViewAsType(source, R.id.iv_home_wifi, "field 'ivItemWifi'",
        ImageView.class);
    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'ivItemIcon'",
        ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvItemName'",
        TextView.class);
    target.tvItemTempPwd = Utils.findRequiredViewAsType(source, R.id.tv_home_temp_pwd, "field 'tvItemTempPwd'",
        TextView.class);
    target.tvItemOpen = Utils.findRequiredViewAsType(source, R.id.tv_home_open, "field 'tvItemOpen'",
        TextView.class);
    target.tvItemMore = Utils.findRequiredViewAsType(source, R.id.tv_home_more, "field 'tvItemMore'",
        TextView.class);
    target.llItemLayout = Utils.findRequiredViewAsType(source, R.id.ll_home_layout, "field 'llItemLayout'",
        LinearLayout.class);
    // The type check applies here too, so a plain ImageView at iv_item_empty is rejected.
    target.ivItemEmpty = Utils.findRequiredViewAsType(source, R.id.iv_item_empty, "field 'ivItemEmpty'",
        RoundedImageView.class);
    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'",
        RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSInternetHolder target = this.target;
    // Reading into a local and nulling this.target before clearing the fields means a repeated
    // unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemMsg = null;
    target.ivItemWarn = null;
    target.ivItemWifi = null;
    target.ivItemIcon = null;
    target.tvItemName = null;
    target.tvItemTempPwd = null;
    target.tvItemOpen = null;
    target.tvItemMore = null;
    target.llItemLayout = null;
    target.ivItemEmpty = null;
    target.rlContentLayout = null;
  }
}
