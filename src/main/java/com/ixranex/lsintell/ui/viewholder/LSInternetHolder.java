/*
 * Holds the eleven views of one row: message, warning, wifi and main icons, name, temporary
 * password, open and more texts, two layout containers and an empty-state image. The constructor
 * binds them all through ButterKnife, which throws if the row lacks any of these ids.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.ixranex.lsintell.R;

public class LSInternetHolder {

    /**
     * Field names say Item while the ids say home; binding matches only by the id in each
     * annotation.
     */
    @BindView(R.id.iv_home_msg)
    public ImageView ivItemMsg;
    @BindView(R.id.iv_home_red_warn)
    public ImageView ivItemWarn;
    @BindView(R.id.iv_home_wifi)
    public ImageView ivItemWifi;
    @BindView(R.id.iv_home_icon)
    public ImageView ivItemIcon;
    @BindView(R.id.tv_home_name)
    public TextView tvItemName;
    @BindView(R.id.tv_home_temp_pwd)
    public TextView tvItemTempPwd;
    @BindView(R.id.tv_home_open)
    public TextView tvItemOpen;
    @BindView(R.id.tv_home_more)
    public TextView tvItemMore;
    @BindView(R.id.ll_home_layout)
    public LinearLayout llItemLayout;
    /**
     * The layout must use RoundedImageView at this id, or binding fails with a type error.
     */
    @BindView(R.id.iv_item_empty)
    public RoundedImageView ivItemEmpty;
    @BindView(R.id.rl_content_layout)
    public RelativeLayout rlContentLayout;


    public LSInternetHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

}
