/*
 * Holds the time, info, icon and nickname views of one row and binds them in the constructor
 * through ButterKnife, which throws if the row lacks any of their ids.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixranex.lsintell.R;

public class LSOpenRecordHolder {

    @BindView(R.id.tv_item_time)
    public TextView tvItemTime;
    @BindView(R.id.tv_item_info)
    public TextView tvItemInfo;
    @BindView(R.id.iv_item_icon)
    public ImageView ivItemIcon;
    @BindView(R.id.tv_item_nickname)
    public TextView tvItemNickName;


    public LSOpenRecordHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

}
